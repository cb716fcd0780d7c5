/*
 * Game tests for evidence objectives, corkboard reload, the per-player evidence ledger and the
 * crafting and GPS advancements, with shared helpers to make players, write photos and read
 * advancement progress. Each test builds its own players and photos, places a board at relative
 * (4, 2, 4) where needed, and ends with a success call only after every check has passed.
 */
package com.syranor;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * With false, the templates are looked up by their given name, so each test uses the "empty"
 * structure in the syranor namespace directly.
 */
@PrefixGameTestTemplate(false)
public final class Update100Tests {
    /**
     * Each call uses a random UUID, so two calls give distinct players; the per-player checks in
     * the second test rely on this.
     */
    static ServerPlayer player(GameTestHelper h) {
        ServerPlayer p = new ServerPlayer(h.m_177100_().m_7654_(), h.m_177100_(),
                new GameProfile(UUID.randomUUID(), "AdvancementQA"));
        // The listener wraps a new serverbound Connection, so the player has a packet listener
        // without any client being connected.
        p.f_8906_ = new ServerGamePacketListenerImpl(p.f_8924_,
                new Connection(PacketFlow.SERVERBOUND), p);
        p.m_146884_(h.m_177227_(new Vec3(4, 2, 4)));
        Update111Tests.openColumn(p);
        return p;
    }

    /**
     * The valid flag is true for any non-blank id, so a retired id still gives a photo marked
     * valid; only "" gives an invalid one. An unknown id gets the name "Retired evidence".
     */
    static PhotoRecord photo(GameTestHelper h, ServerPlayer p, String id) {
        try {
            PhotoStore s = PhotoStore.get(p.f_8924_);
            Targets.Target t = Targets.find(id);
            PhotoRecord r = new PhotoRecord(UUID.randomUUID(), s.nextNumber(),
                    System.currentTimeMillis(), p.m_20148_(), id,
                    t == null ? "Retired evidence" : t.name(), !id.isBlank(), 128, 96);
            s.write(r, ImageCodec.jpeg(new BufferedImage(128, 96, BufferedImage.TYPE_INT_RGB)),
                    1L << 30);
            return r;
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Returns false when no advancement is registered under the id, rather than failing.
     */
    static boolean done(ServerPlayer p, String id) {
        Advancement a = p.f_8924_.m_129889_().m_136041_(PHE.id(id));
        return a != null && p.m_8960_().m_135996_(a).m_8193_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void exact_replacement_and_old_evidence_reload(GameTestHelper h) {
        h.m_246336_(Targets.required().size() == 12, "Exactly twelve objectives");
        h.m_246336_(Targets.find(TargetProfile.SKELETON_ID) != null
                && Targets.find(TargetProfile.SPIRIT_ID) != null, "Both Born in Chaos objectives");
        // The mimicer id must not be recognised, because the reload test uses it as retired
        // evidence.
        for (String id : List.of("themimic_er:mimicer", "the_obsessed:idk_stalker",
                "minecraft:skeleton", "born_in_chaos_v1:skeleton_demoman")) {
            h.m_246336_(Targets.find(id) == null, "Unexpected recognition " + id);
        }

        FakePlayer p = IntegrationTests.player(h);
        h.m_177245_(new BlockPos(4, 2, 4), PHE.BOARD.get());
        CorkboardEntity b = (CorkboardEntity) h.m_177347_(new BlockPos(4, 2, 4));
        PhotoRecord old = photo(h, p, "themimic_er:mimicer");
        b.evidence.put(old.entity(), old.stack());
        PhotoRecord valid = IntegrationTests.photo(h, p, TargetProfile.SPIRIT_ID);
        b.evidence.put(valid.entity(), valid.stack());

        // Simulates a reload: a new entity at the same position and state loads the saved tag from
        // b, then gets its level. A progress of 1 means the retired entry was dropped and the
        // Spirit kept.
        CorkboardEntity loaded = new CorkboardEntity(b.m_58899_(), b.m_58900_());
        loaded.m_142466_(b.m_187480_());
        loaded.m_142339_(h.m_177100_());
        h.m_246336_(loaded.progress() == 1 && !loaded.valid(TargetProfile.SKELETON_ID)
                && loaded.valid(TargetProfile.SPIRIT_ID),
                "Old Mimicer photo migrated incorrectly or valid Spirit lost");

        // Offering the retired stack again through addAll must leave progress at 1.
        p.m_150109_().m_6836_(0, old.stack());
        loaded.addAll(p);
        h.m_246336_(loaded.progress() == 1, "Retired photo accepted");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void evidence_advancements_unique_invalid_per_player_and_persistence(GameTestHelper h) {
        ServerPlayer a = player(h), b = player(h);
        MinecraftServer s = a.f_8924_;
        EvidenceAdvancements ledger = EvidenceAdvancements.get(s);
        // A blank-id photo and a retired-id photo are both committed, and neither may count.
        PhotoRecord invalid = photo(h, a, "");
        EvidenceAdvancements.committedCameraPhoto(s, invalid);
        PhotoRecord retired = photo(h, a, "themimic_er:mimicer");
        EvidenceAdvancements.committedCameraPhoto(s, retired);
        h.m_246336_(ledger.count(a.m_20148_()) == 0, "Invalid/retired photo counted");

        PhotoRecord photo = photo(h, a, TargetProfile.SKELETON_ID);
        // The same record is committed twice, then a new record of the same entity, yet the count
        // must stay at 1, because it counts entities and not photos. reconcile runs before done()
        // is read.
        EvidenceAdvancements.committedCameraPhoto(s, photo);
        EvidenceAdvancements.committedCameraPhoto(s, photo);
        EvidenceAdvancements.committedCameraPhoto(s, photo(h, a, TargetProfile.SKELETON_ID));
        EvidenceAdvancements.reconcile(a);
        h.m_246336_(ledger.count(a.m_20148_()) == 1 && done(a, "first_evidence")
                && !done(a, "three_monsters"), "Duplicate entity inflated count");

        // Two more distinct targets bring player a to 3, which must earn three_monsters, while
        // player b stays at 0.
        EvidenceAdvancements.committedCameraPhoto(s, photo(h, a, TargetProfile.SPIRIT_ID));
        EvidenceAdvancements.committedCameraPhoto(s, photo(h, a, "thelenore:lenore"));
        EvidenceAdvancements.reconcile(a);
        h.m_246336_(ledger.count(a.m_20148_()) == 3 && done(a, "three_monsters")
                && ledger.count(b.m_20148_()) == 0 && !done(b, "first_evidence"),
                "Per-player three-monster award");
        // Round-trips the ledger by saving it into a fresh tag and loading a new instance from it.
        EvidenceAdvancements saved = EvidenceAdvancements.load(ledger.m_7176_(new CompoundTag()));
        h.m_246336_(saved.count(a.m_20148_()) == 3 && saved.count(b.m_20148_()) == 0,
                "Ledger did not persist");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void crafting_event_and_successful_gps_only(GameTestHelper h) {
        ServerPlayer p = player(h);
        // Only holding these items must not award either advancement.
        p.m_150109_().m_36054_(new ItemStack(PHE.BOARD_ITEM.get()));
        p.m_150109_().m_36054_(new ItemStack(PHE.GPS.get()));
        h.m_246336_(!done(p, "craft_notice_board") && !done(p, "ready_to_leave"),
                "Possession awarded gameplay advancements");
        // A craft of an unrelated item must not award the board advancement.
        ServerEvents.crafted(new PlayerEvent.ItemCraftedEvent(p,
                new ItemStack(Items.f_42398_), new SimpleContainer(9)));
        h.m_246336_(!done(p, "craft_notice_board"), "Unrelated craft awarded board");
        ServerEvents.crafted(new PlayerEvent.ItemCraftedEvent(p,
                new ItemStack(PHE.BOARD_ITEM.get()), new SimpleContainer(9)));
        h.m_246336_(done(p, "craft_notice_board") && !done(p, "first_evidence"),
                "Crafting depends on photo order");

        h.m_177245_(new BlockPos(4, 2, 4), PHE.BOARD.get());
        CorkboardEntity board = (CorkboardEntity) h.m_177347_(new BlockPos(4, 2, 4));
        // Starting an empty board must not grant ready_to_leave.
        board.start(p);
        h.m_246336_(!done(p, "ready_to_leave"), "Incomplete board granted GPS advancement");

        // The inventory is cleared, then one photo per required target is added, twelve in all.
        p.m_150109_().m_6211_();
        for (Targets.Target target : Targets.required()) {
            p.m_150109_().m_36054_(photo(h, p, target.id().toString()).stack());
        }
        board.addAll(p);
        board.start(p);
        // These photos never went through committedCameraPhoto, so completing the board must not
        // award three_monsters.
        h.m_246336_(done(p, "ready_to_leave") && !done(p, "three_monsters"),
                "Successful GPS issue failed or transferred photos awarded photographer");
        h.m_177412_();
    }
}
