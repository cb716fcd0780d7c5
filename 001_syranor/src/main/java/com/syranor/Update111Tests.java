/*
 * Game tests that check starter-kit issuing, sky visibility, how a covered evacuation fails, and
 * how the disruptor chases and breaks blocks. Each test builds its own players, blocks, missions
 * and entities through the helper, makes its checks, and ends with the helper's success call.
 * Shared state is global config, the mob-griefing game rule and the mission ledger. The breach
 * test restores the rule and config in a finally block, and the evacuation test removes its
 * missions before it finishes. openColumn clears the space above a player so that sky checks see
 * only the blocks a test places.
 */
package com.syranor;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
public final class Update111Tests {
    /**
     * Sets every block in the player's column to the same block state the sky test uses to remove
     * a roof, starting two above the player's block position and stopping below the level's height
     * bound, using flag 2.
     */
    static void openColumn(ServerPlayer player) {
        var level = player.m_284548_();
        for (int y = player.m_20183_().m_123342_() + 2; y < player.m_9236_().m_151558_(); y++) {
            var pos = new BlockPos(player.m_20183_().m_123341_(), y, player.m_20183_().m_123343_());
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
    }

    /**
     * Checks that the starter kit is issued once per player record and survives save/load, death
     * cloning, items already held and items in the second container.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void starter_once_death_reload_world_and_existing_equipment(GameTestHelper h) {
        var player = IntegrationTests.player(h);
        // Set before any issuing, so the check after cloning shows that issuing and cloning left
        // unrelated persistent data alone.
        player.getPersistentData().m_128359_("OtherMod", "preserved");

        StarterItems.issue(player);
        h.m_246336_(player.m_150109_().m_18947_(PHE.CAMERA.get()) == 1
            && player.m_150109_().m_18947_(PHE.GUIDE.get()) == 1, "Starter kit missing");

        // A second call on the same player must add nothing, so the camera count stays at 1.
        StarterItems.issue(player);
        h.m_246336_(player.m_150109_().m_18947_(PHE.CAMERA.get()) == 1,
            "Starter kit duplicated");

        // Saves to a tag, loads into a fresh player, then empties its inventory. Issuing must then
        // rely on the saved flag and not refill the empty inventory.
        var saved = new CompoundTag();
        player.m_20240_(saved);
        var reloaded = IntegrationTests.player(h);
        reloaded.m_20258_(saved);
        reloaded.m_150109_().m_6211_();
        StarterItems.issue(reloaded);
        h.m_246336_(StarterItems.issued(reloaded) && reloaded.m_150109_().m_7983_(),
            "Reload regenerated lost items");

        var clone = IntegrationTests.player(h);
        // The true flag marks the clone as a death copy. Issuing afterwards must leave the clone's
        // inventory empty while it still reports as issued.
        ServerEvents.clone(new PlayerEvent.Clone(clone, player, true));
        StarterItems.issue(clone);
        h.m_246336_(clone.m_150109_().m_7983_() && StarterItems.issued(clone),
            "Death regenerated starter kit");

        h.m_246336_(player.getPersistentData().m_128461_("OtherMod").equals("preserved"),
            "Unrelated player NBT changed");

        // A player who already holds a camera but no guide must end with exactly one of each, so
        // only the guide is added.
        var duplicate = IntegrationTests.player(h);
        duplicate.m_150109_().m_36054_(new ItemStack(PHE.CAMERA.get()));
        StarterItems.issue(duplicate);
        h.m_246336_(duplicate.m_150109_().m_18947_(PHE.CAMERA.get()) == 1
            && duplicate.m_150109_().m_18947_(PHE.GUIDE.get()) == 1,
            "Migration duplicated existing camera or missed book");

        var chestHeld = IntegrationTests.player(h);
        // A guide stored in slot 0 of the container the message calls the ender chest counts as
        // owned. Only the camera is added and the main inventory gets no guide.
        chestHeld.m_36327_().m_6836_(0, new ItemStack(PHE.GUIDE.get()));
        StarterItems.issue(chestHeld);
        h.m_246336_(chestHeld.m_150109_().m_18947_(PHE.GUIDE.get()) == 0
            && chestHeld.m_150109_().m_18947_(PHE.CAMERA.get()) == 1,
            "Ender chest equipment duplicated");
        h.m_177412_();
    }

    /**
     * Fills all 36 slots so the starter items have to overflow as drops, and the second issue call
     * must not drop them again.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void starter_full_creative_inventory_drops_exactly_once(GameTestHelper h) {
        var player = IntegrationTests.player(h);
        player.m_143403_(GameType.CREATIVE);
        // 36 stacks of 64 leave no free slot. The check after the pickup attempts expects all 36 ×
        // 64 = 2304 items to remain.
        for (int i = 0; i < 36; i++) {
            player.m_150109_().m_6836_(i, new ItemStack(Items.f_41905_, 64));
        }
        StarterItems.issue(player);
        StarterItems.issue(player);

        // Gathers item entities inside the player's box grown by 2 that hold a camera or guide.
        // There must be exactly two, each with one item and less than 1.0 away by the distance
        // call used.
        var drops = h.m_177100_().m_6443_(ItemEntity.class,
            player.m_20191_().m_82400_(2), e -> e.m_32055_().m_150930_(PHE.CAMERA.get())
                || e.m_32055_().m_150930_(PHE.GUIDE.get()));
        h.m_246336_(drops.size() == 2 && drops.stream().allMatch(e ->
            e.m_32055_().m_41613_() == 1 && e.m_20280_(player) < 1.0),
            "Starter overflow lost or duplicated items");

        // Touching each drop while the inventory is still full must leave the drop alive with its
        // one item, so creative pickup does not delete it.
        for (var drop : drops) {
            drop.m_6123_(player);
            h.m_246336_(drop.m_6084_() && drop.m_32055_().m_41613_() == 1,
                "Creative auto-pickup deleted starter overflow");
        }
        h.m_246336_(player.m_150109_().m_18947_(Items.f_41905_) == 36 * 64,
            "Starter items replaced inventory");

        // Frees slot 0 so the first drop can be picked up. The drop must then be removed and slot
        // 0 must hold one item.
        player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        drops.get(0).m_6123_(player);
        h.m_246336_(drops.get(0).m_213877_()
            && player.m_150109_().m_8020_(0).m_41613_() == 1,
            "Overflow not collectible after freeing a slot");
        h.m_177412_();
    }

    /**
     * Checks that the sky check is blocked by each kind of roof block, is clear once the roof is
     * removed, allows standing on a roof, and stays blocked in the nether even at high Y.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void sky_uses_real_roofs_glass_leaves_and_dimension(GameTestHelper h) {
        var player = IntegrationTests.player(h);
        // Places the player at relative (12.5, 2, 12.5). The roof cell is six blocks above the
        // player's block position, inside the column openColumn cleared.
        player.m_146884_(h.m_177227_(new Vec3(12.5, 2, 12.5)));
        openColumn(player);
        var roof = player.m_20183_().m_6630_(6);
        h.m_246336_(SkyVisibility.open(player), "Open field cannot evacuate");

        // Each of the six blocks must block the sky while it is in the roof cell, and the sky must
        // be open again once the cell is cleared.
        for (var block : List.of(Blocks.f_50069_, Blocks.f_50705_, Blocks.f_50058_,
            Blocks.f_50050_, Blocks.f_50398_, Blocks.f_49990_)) {
            h.m_177100_().m_46597_(roof, block.m_49966_());
            h.m_277053_(SkyVisibility.open(player), "Overhead cover ignored: " + block);
            h.m_177100_().m_46597_(roof, Blocks.f_50016_.m_49966_());
            h.m_246336_(SkyVisibility.open(player), "Removing roof still obstructs sky: " + block);
        }

        // Puts a block back at +6 and moves the player up 8, above the roof, so the roof is now
        // below the player and the sky must count as open.
        h.m_177100_().m_46597_(roof, Blocks.f_50069_.m_49966_());
        player.m_146884_(player.m_20182_().m_82520_(0, 8, 0));
        h.m_246336_(SkyVisibility.open(player), "Rooftop not allowed");

        // A fake player at y 250 in the nether level must still count as covered, so height alone
        // does not grant open sky there.
        var nether = player.f_8924_.m_129880_(Level.f_46429_);
        var fake = new FakePlayer(nether, new GameProfile(UUID.randomUUID(), "NetherQA"));
        fake.m_6034_(0, 250, 0);
        h.m_277053_(SkyVisibility.open(fake), "Nether ceiling bypassed by high Y");
        h.m_177412_();
    }

    /**
     * Player a is under a roof and fails; player b is under open sky and succeeds. The test checks
     * that a's failure keeps the GPS, evidence and retry timer, removes the encounter, and does
     * not affect b.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void covered_failure_preserves_gps_and_other_player_success(GameTestHelper h) {
        var a = IntegrationTests.player(h);
        var b = IntegrationTests.player(h);
        // b stands 5 blocks along x from a. Only b's column is opened, so b alone sees the sky.
        b.m_146884_(a.m_20182_().m_82520_(5, 0, 0));
        openColumn(b);
        // Both missions go into the server-wide ledger keyed by board. They are removed before the
        // test ends so later tests do not see them.
        var ledger = MissionData.get(a.f_8924_);
        var ma = new MissionData.Mission(UUID.randomUUID(), a.m_20148_(),
            "minecraft:overworld", a.m_20183_(), 0, false);
        var mb = new MissionData.Mission(UUID.randomUUID(), b.m_20148_(),
            "minecraft:overworld", b.m_20183_(), 0, false);
        ledger.missions.put(ma.board, ma);
        ledger.missions.put(mb.board, mb);

        // The stack carries the board, owner and signal keys, which the later match check compares
        // against the mission.
        var gps = new ItemStack(PHE.GPS.get());
        gps.m_41784_().m_128362_("Mission", ma.board);
        gps.m_41783_().m_128362_("Owner", a.m_20148_());
        gps.m_41783_().m_128362_("Signal", ma.gps);
        a.m_150109_().m_6836_(0, gps);

        // The disruptor is spawned 30 blocks away, bound to a's mission and recorded on it, so the
        // failure check can confirm that it is removed and the reference is cleared.
        var threat = PHE.DISRUPTOR.get().m_20615_(h.m_177100_());
        threat.m_146884_(a.m_20182_().m_82520_(30, 0, 0));
        threat.bind(ma);
        ma.disruptor = threat.m_20148_();
        ma.encounterDimension = "minecraft:overworld";
        h.m_177100_().m_7967_(threat);
        var roof = a.m_20183_().m_6630_(4);
        h.m_177100_().m_46597_(roof, Blocks.f_50069_.m_49966_());
        // The key and a copy of the evidence are captured before the attempts so that unchanged
        // values can be compared afterwards.
        var key = ma.gps;
        var evidence = Set.copyOf(ma.evidence);

        // a is covered by the block 4 above, so this attempt must fail: the mission stays
        // incomplete in GPS_ISSUED with 1800 ticks and a is not protected.
        Evacuation.succeed(a, ma);
        Evacuation.succeed(b, mb);
        h.m_246336_(!ma.complete && ma.phase == MissionData.Phase.GPS_ISSUED
            && ma.ticks == 1800 && !Evacuation.protectedPlayer(a),
            "Covered player received success or lost retry timer");
        h.m_246336_(threat.m_213877_() && ma.disruptor == null && ma.evidence.equals(evidence)
            && Evacuation.matches(gps, ma) && ma.gps.equals(key),
            "Failure lost GPS/evidence or retained encounter");
        h.m_246336_(mb.complete && mb.phase == MissionData.Phase.ENDING,
            "Covered player failed another player's evacuation");

        // With the roof gone, reusing the same GPS must start a new attempt with 1800 ticks and a
        // new disruptor.
        h.m_177100_().m_7471_(roof, false);
        var attempt = ma.attempt;
        h.m_246336_(Evacuation.activate(a, gps)
            && ma.ticks == 1800 && !ma.attempt.equals(attempt) && ma.disruptor != null,
            "Existing GPS did not start fresh encounter");
        // A second activation while that encounter is live must return false.
        h.m_277053_(Evacuation.activate(a, gps), "Retry duplicated active encounter");
        // Removes the encounter started by the retry and b's evacuation before the missions leave
        // the ledger.
        DisruptorManager.cleanup(a.f_8924_, ma);

        Evacuation.leave(b, mb.attempt);
        ledger.missions.remove(ma.board);
        ledger.missions.remove(mb.board);
        h.m_177412_();
    }

    /**
     * Listener that counts each destroy-block event and cancels it. The count lets the breach test
     * prove the hook was actually reached.
     */
    public static final class DenyDestruction {
        int calls;

        @SubscribeEvent
        public void deny(LivingDestroyBlockEvent event) {
            calls++;
            event.setCanceled(true);
        }
    }

    /**
     * Builds a walled corridor with a plug, lets a chasing disruptor run for 160 ticks, then
     * checks that it broke through the plug and moved past it without touching the side walls.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "arena",
        m_177042_ = 220)
    public static void actual_chase_breaks_corridor_wall_and_continues(GameTestHelper h) {
        var player = IntegrationTests.player(h);
        player.m_143403_(GameType.SURVIVAL);
        player.m_146884_(h.m_177227_(new Vec3(12.5, 2, 23.5)));
        h.m_177100_().m_8834_(player);
        // For z from 9 to 26: floor at y 1, side walls at x 11 and 13 for y 2 to 6, and the centre
        // x 12 left empty except at z 15, where it is filled from y 2 to 6.
        for (int z = 9; z <= 26; z++) {
            h.m_177245_(new BlockPos(12, 1, z), Blocks.f_50069_);
            for (int y = 2; y <= 6; y++) {
                h.m_177245_(new BlockPos(11, y, z), Blocks.f_50752_);
                h.m_177245_(new BlockPos(13, y, z), Blocks.f_50752_);
                h.m_177245_(new BlockPos(12, y, z),
                    z == 15 ? Blocks.f_50069_ : Blocks.f_50016_);
            }
        }

        // The disruptor starts at z 11.5 and the player at z 23.5, so the plug at z 15 lies
        // between them. It is forced into CHASING with the player detected and set as target.
        var e = PHE.DISRUPTOR.get().m_20615_(h.m_177100_());
        e.m_146884_(h.m_177227_(new Vec3(12.5, 2, 11.5)));
        e.state(DisruptorEntity.State.CHASING);
        e.detected.add(player.m_20148_());
        e.m_6710_(player);
        h.m_177100_().m_7967_(e);
        // The checks need both the bottom (y 2) and an upper (y 5) plug cell cleared, and the
        // disruptor's z past the z 16 cell. The finally block discards both entities even when a
        // check throws.
        h.m_177127_(160, () -> {
            try {
                h.m_246336_(h.m_177100_().m_46859_(h.m_177449_(new BlockPos(12, 2, 15)))
                    && h.m_177100_().m_46859_(h.m_177449_(new BlockPos(12, 5, 15))),
                    "Chase did not clear wall: pos=" + e.m_20182_() + " state=" + e.state()
                        + " removed=" + e.m_213877_() + " noAi=" + e.m_21525_()
                        + " difficulty=" + h.m_177100_().m_46791_()
                        + " path=" + e.m_21573_().m_26570_()
                        + " target=" + e.m_5448_());
                h.m_246336_(e.m_20189_() > h.m_177449_(new BlockPos(12, 2, 16)).m_123343_(),
                    "Disruptor did not navigate through the destroyed obstruction");
                h.m_246336_(h.m_177100_().m_8055_(h.m_177449_(new BlockPos(11, 2, 15)))
                    .m_60713_(Blocks.f_50752_), "Chase destroyed protected corridor walls");
                h.m_177412_();
            } finally {
                e.m_146870_();
                h.m_177100_().m_143261_(player, Entity.RemovalReason.DISCARDED);
            }
        });
    }

    /**
     * Checks each condition that must stop a breach attempt in turn, then checks that a permitted
     * breach respects the block limit, the interval and protected or container blocks.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void breach_is_bounded_and_respects_state_protection_and_containers(GameTestHelper h) {
        var player = IntegrationTests.player(h);
        player.m_143403_(GameType.SURVIVAL);
        player.m_146884_(h.m_177227_(new Vec3(12.5, 2, 17.5)));
        var e = PHE.DISRUPTOR.get().m_20615_(h.m_177100_());
        e.m_146884_(h.m_177227_(new Vec3(12.5, 2, 12.5)));
        e.m_21557_(true);
        e.detected.add(player.m_20148_());
        // Tick 0 is the value the interval check accepts; setting it to 1 later shows the attempt
        // is refused.
        e.f_19797_ = 0;
        // Stacks four blocks at relative (12, 2, 13) to y 5, between the disruptor at z 12.5 and
        // the player at z 17.5.
        var base = h.m_177449_(new BlockPos(12, 2, 13));
        for (int y = 0; y < 4; y++) {
            h.m_177100_().m_46597_(base.m_6630_(y), Blocks.f_50069_.m_49966_());
        }

        // The rule and both config values are saved first and restored in the finally block,
        // because they are global and would otherwise leak into other tests.
        var priorRule = h.m_177100_().m_46469_().m_46207_(GameRules.f_46132_);
        var mobGriefing =
            h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_);
        var priorConfig = DisruptorConfig.BREAK_BLOCKS.get();
        int priorLimit = DisruptorConfig.BREAK_LIMIT.get();
        DisruptorConfig.BREAK_LIMIT.set(2);
        try {
            mobGriefing.m_46246_(true, player.f_8924_);
            // Every state except CHASING must refuse. The state is set back to CHASING afterwards
            // so the later checks change only one condition each.
            for (var state : DisruptorEntity.State.values()) {
                if (state == DisruptorEntity.State.CHASING) continue;
                e.state(state);
                h.m_277053_(DisruptorBreaching.attempt(e, player, 30),
                    "Destruction allowed in " + state);
            }
            e.state(DisruptorEntity.State.CHASING);

            mobGriefing.m_46246_(false, player.f_8924_);
            h.m_277053_(DisruptorBreaching.attempt(e, player, 30), "mobGriefing ignored");
            mobGriefing.m_46246_(true, player.f_8924_);

            DisruptorConfig.BREAK_BLOCKS.set(false);
            h.m_277053_(DisruptorBreaching.attempt(e, player, 30), "Config ignored");
            DisruptorConfig.BREAK_BLOCKS.set(true);

            var guard = new DenyDestruction();
            MinecraftForge.EVENT_BUS.register(guard);
            try {
                h.m_277053_(DisruptorBreaching.attempt(e, player, 30),
                    "Forge destruction cancellation ignored");
                h.m_246336_(guard.calls > 0, "Forge hook never reached");
            } finally {
                MinecraftForge.EVENT_BUS.unregister(guard);
            }

            // A third argument of 0 must refuse; the message ties this to movement that is not
            // blocked.
            h.m_277053_(DisruptorBreaching.attempt(e, player, 0), "Unblocked movement destroys wall");

            e.f_19797_ = 1;
            h.m_277053_(DisruptorBreaching.attempt(e, player, 30), "Interval ignored");
            e.f_19797_ = 0;
            h.m_246336_(DisruptorBreaching.attempt(e, player, 30), "Chase wall not breached");
            // With the limit set to 2, exactly 2 of the 4 stacked blocks must be gone after one
            // attempt.
            int removed = 0;
            for (int y = 0; y < 4; y++) {
                if (h.m_177100_().m_46859_(base.m_6630_(y))) removed++;
            }
            h.m_246336_(removed == 2, "Block limit ignored");
            // A second attempt must clear the blocks that are left, and no item entities of the
            // checked kind may appear near the disruptor.
            h.m_246336_(DisruptorBreaching.attempt(e, player, 30),
                "Remaining upper obstruction not cleared");
            h.m_246336_(h.m_177100_().m_6443_(ItemEntity.class,
                e.m_20191_().m_82400_(2), x -> x.m_32055_().m_150930_(Items.f_41905_)).isEmpty(),
                "Breach generated item drops");

            // Each of these four blocks placed at the base must survive an attempt. It is then
            // cleared before the next block is placed.
            for (var block : List.of(Blocks.f_50752_, Blocks.f_50258_, Blocks.f_50087_,
                Blocks.f_220863_)) {
                h.m_177100_().m_46597_(base, block.m_49966_());
                h.m_277053_(DisruptorBreaching.attempt(e, player, 30),
                    "Protected/container block destroyed: " + block);
                h.m_177100_().m_7471_(base, false);
            }
            // Once the detected set is empty, even a fresh block in the path must not be broken.
            e.detected.clear();
            h.m_177100_().m_46597_(base, Blocks.f_50069_.m_49966_());
            h.m_277053_(DisruptorBreaching.attempt(e, player, 30), "Undetected player caused destruction");
        } finally {
            mobGriefing.m_46246_(priorRule, player.f_8924_);
            DisruptorConfig.BREAK_BLOCKS.set(priorConfig);
            DisruptorConfig.BREAK_LIMIT.set(priorLimit);
            e.m_146870_();
        }
        h.m_177412_();
    }
}
