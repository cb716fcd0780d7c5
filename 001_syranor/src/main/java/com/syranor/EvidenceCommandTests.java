/*
 * Game tests for the giveallphotos cheat command. They check that only level 2 sources can see or
 * run it, and that it grants one photograph per required target. Each granted photo must have a
 * valid record in the photo store that can still be read after the store is reopened. The photos
 * must together cover exactly the current mission objectives, whether they land in the inventory
 * or, when it is full, on the ground.
 */
package com.syranor;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
public final class EvidenceCommandTests {
    /**
     * The command text as the dispatcher parses it, with no leading slash.
     */
    private static final String COMMAND = "phe giveallphotos";

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void cheat_command_requires_operator_permission(GameTestHelper h) throws CommandSyntaxException {
        var player = IntegrationTests.player(h);
        var dispatcher = player.f_8924_.m_129892_().m_82094_();
        var root = dispatcher.getRoot().getChild("phe");
        h.m_246336_(root != null, "Cheat command was not registered");

        // Permission levels 0 and 1 must both be refused; the node must not be usable, and the
        // dispatcher must throw instead of running the command.
        for (int permission : new int[]{0, 1}) {
            CommandSourceStack source = player.m_20203_().m_81325_(permission).m_81324_();
            h.m_277053_(root.canUse(source), "Cheat command visible without level 2 permission");
            boolean denied = false;
            try {
                dispatcher.execute(COMMAND, source);
            } catch (CommandSyntaxException expected) {
                // Brigadier throws CommandSyntaxException when no node accepts the source, so
                // reaching this catch is the expected refusal.
                denied = true;
            }
            // A refused attempt must also leave the inventory without any photograph.
            h.m_246336_(denied && player.m_150109_().m_18947_(PHE.PICTURE.get()) == 0,
                    "Unauthorized execution granted evidence");
        }

        // Level 2 is the lowest level tried that must be accepted.
        CommandSourceStack source = player.m_20203_().m_81325_(2).m_81324_();
        h.m_246336_(root.canUse(source), "Cheats/operator source cannot use command");
        // The dispatcher's return value is the command's result, which must equal the number of
        // required targets.
        h.m_246336_(dispatcher.execute(COMMAND, source) == Targets.required().size(),
                "Authorized command failed");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void granted_photographs_persist_and_complete_board(GameTestHelper h) throws Exception {
        var player = IntegrationTests.player(h);
        int expected = Targets.required().size();
        int result = player.f_8924_.m_129892_().m_82094_()
                .execute(COMMAND, player.m_20203_().m_81325_(2).m_81324_());
        h.m_246336_(result == expected && player.m_150109_().m_18947_(PHE.PICTURE.get()) == expected,
                "Wrong photograph count");

        // Closes the store and fetches it again, so the records and images below are read back
        // after reopening.
        PhotoStore.close(player.f_8924_);
        var store = PhotoStore.get(player.f_8924_);
        var ids = new HashSet<UUID>();
        var entities = new HashSet<String>();
        for (var stack : player.m_150109_().f_35974_) {
            if (!stack.m_150930_(PHE.PICTURE.get())) continue;
            var id = PictureItem.id(stack);
            var record = store.read(id);
            // HashSet.add returns false for an id already seen, so two photos sharing one record
            // fail the check.
            h.m_246336_(record != null && record.valid() && ids.add(id), "Missing, invalid or duplicate photo record");
            entities.add(record.entity());
            // The stored image must decode to the width and height written in its record.
            var decoded = ImageCodec.decode(store.image(id));
            h.m_246336_(decoded.getWidth() == record.width() && decoded.getHeight() == record.height(),
                    "Picture pixels cannot be viewed after reopening store");
            h.m_246336_(record.author().equals(player.m_20148_()), "Wrong receiving player");
        }
        // The photographed entities must equal the current objectives exactly, with none missing
        // and none extra.
        h.m_246336_(entities.equals(MissionData.currentObjectives()), "Missing or extra monster objective");

        var position = new BlockPos(4, 2, 4);
        h.m_177245_(position, PHE.BOARD.get());
        var board = (CorkboardEntity) h.m_177347_(position);
        // A freshly placed board starts empty, because the command must not fill boards by itself.
        h.m_246336_(board.progress() == 0, "Command silently filled board");
        board.addAll(player);
        h.m_246336_(board.complete() && board.progress() == expected,
                "Granted pictures rejected by corkboard");
        // Handing in the photos must not create a pending evacuation for the player.
        h.m_246336_(MissionData.get(player.f_8924_).pending(player.m_20148_()) == null,
                "Giving photos started an evacuation");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void full_inventory_drops_all_granted_photos(GameTestHelper h) throws CommandSyntaxException {
        var player = IntegrationTests.player(h);
        player.m_143403_(GameType.CREATIVE);
        // Fills all 36 main slots with full stacks so the granted photos cannot fit.
        for (int slot = 0; slot < 36; ++slot) player.m_150109_().m_6836_(slot, new ItemStack(Items.f_42594_, 64));
        int result = player.f_8924_.m_129892_().m_82094_()
                .execute(COMMAND, player.m_20203_().m_81325_(2).m_81324_());
        // Photos that do not fit must be dropped as item entities within 3 blocks, one per granted
        // photo.
        var drops = h.m_177100_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(3),
                entity -> entity.m_32055_().m_150930_(PHE.PICTURE.get()));
        h.m_246336_(result == Targets.required().size() && drops.size() == result,
                "Full Creative inventory lost photographs");
        // The original 36 stacks of 64, 2304 items in all, must be untouched.
        h.m_246336_(player.m_150109_().m_18947_(Items.f_42594_) == 36 * 64,
                "Command replaced existing inventory");
        var objectives = new HashSet<String>();
        for (var drop : drops)
            objectives.add(PhotoStore.get(player.f_8924_).read(PictureItem.id(drop.m_32055_())).entity());
        h.m_246336_(objectives.equals(MissionData.currentObjectives()), "Dropped set is incomplete");
        h.m_177412_();
    }
}
