/*
 * Game tests for replacing a retired required target with the restless spirit target, on the
 * corkboard and in saved missions. The board test checks that old pictures are kept with their
 * pixels but are never counted, and that the new target completes the set exactly once. The
 * mission test round-trips a ledger through save and load, reconciles it twice, and checks that
 * the active mission reopens with current objectives while completed history stays unchanged.
 */
package com.syranor;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
public final class Update118Tests {
    /**
     * Checks that a retired picture is rejected but kept, that eleven unchanged targets plus the
     * old picture stay incomplete, and that only a spirit picture brings progress to 12.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void replacement_preserves_old_pixels_but_requires_new_evidence(GameTestHelper h)
        throws Exception {
        var player = IntegrationTests.player(h);
        h.m_177245_(new BlockPos(4, 2, 4), PHE.BOARD.get());
        var board = (CorkboardEntity)
            h.m_177347_(new BlockPos(4, 2, 4));
        h.m_246336_(Targets.required().size() == 12
            && Targets.find("born_in_chaos_v1:restless_spirit").installed(),
            "Replacement entity is not installed");
        h.m_246336_(MonsterCompatibility.ALIASES.keySet().stream()
            .noneMatch(LegacyTargetMigration::excluded),
            "Retired recognition alias survives");
        var store = PhotoStore.get(player.f_8924_);
        // A picture of the retired target is written to the store with real pixels. It must not be
        // required, must be rejected with that exact message, and must stay in slot 0.
        var old = new PhotoRecord(UUID.randomUUID(), store.nextNumber(),
            System.currentTimeMillis(), player.m_20148_(), "the_obsessed:idk_stalker",
            "Obsessed", true, 128, 96);
        var pixels = ImageCodec.jpeg(new BufferedImage(
            128, 96, BufferedImage.TYPE_INT_RGB));
        store.write(old, pixels, 1 << 30);
        player.m_150109_().m_6836_(0, old.stack());
        h.m_277053_(PictureItem.requiredEvidence(old.stack()), "Retired picture marked required");
        h.m_246336_(board.addPicture(player, 0, old.id())
            .equals("This picture is not required for the mission."), "Retired picture accepted");
        h.m_277053_(player.m_150109_().m_8020_(0).m_41619_(),
            "Rejected historical picture consumed");
        // The old picture is put into the evidence directly to stand for a board saved before the
        // change, bypassing the rejection.
        board.evidence.put(old.entity(), old.stack());

        // Adds a picture of each other required target through slot 1, so progress must be 11, not
        // 12.
        for (var target : Targets.required()) {
            if (target.id().toString().equals("born_in_chaos_v1:restless_spirit")) continue;
            var record = IntegrationTests.photo(h, player, target.id().toString());
            player.m_150109_().m_6836_(1, record.stack());
            h.m_246336_(board.addPicture(player, 1, record.id()).equals("Picture added."),
                "Unchanged target rejected");
        }
        h.m_246336_(board.progress() == 11 && !board.complete(),
            "Old 12/12 incorrectly replaces missing Spirit on Hard/dedicated");

        // A new board loaded from the saved tag must keep the old entry and progress 11, and the
        // stored image must match the original pixels byte for byte.
        var restored = new CorkboardEntity(board.m_58899_(), board.m_58900_());
        restored.m_142466_(board.m_187480_());
        restored.m_142339_(h.m_177100_());
        h.m_246336_(restored.evidence.containsKey(old.entity()) && restored.progress() == 11
            && Arrays.equals(store.image(old.id()), pixels),
            "Saved board migration lost historical pixels");

        var spirit = IntegrationTests.photo(h, player, "born_in_chaos_v1:restless_spirit");
        player.m_150109_().m_6836_(1, spirit.stack());
        h.m_246336_(board.addPicture(player, 1, spirit.id()).equals("Picture added.")
            && board.progress() == 12 && board.complete(),
            "Restless Spirit fails to complete twelve");
        // A second spirit copy offered through addAll must stay in slot 2 and must not raise
        // progress past 12.
        player.m_150109_().m_6836_(2, spirit.stack());
        board.addAll(player);
        h.m_246336_(board.progress() == 12 && !player.m_150109_().m_8020_(2).m_41619_(),
            "Duplicate spirit consumed/increased progress");
        h.m_177412_();
    }

    /**
     * Checks that a saved active mission whose objectives and evidence name the retired target is
     * reopened with current objectives, and that the old proof is not counted for the spirit.
     */
    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void saved_active_mission_reopens_without_converting_retired_proof(GameTestHelper h) {
        var player = IntegrationTests.player(h);
        // Builds the old objective set by swapping the spirit for the retired id. The active
        // mission and the completed mission both use it as objectives and evidence.
        var prior = new HashSet<>(MissionData.currentObjectives());
        prior.remove("born_in_chaos_v1:restless_spirit");
        prior.add("the_obsessed:idk_stalker");
        var active = new MissionData.Mission(UUID.randomUUID(), player.m_20148_(),
            "minecraft:overworld", player.m_20183_(), 731, false);
        active.objectives = Set.copyOf(prior);
        active.evidence = Set.copyOf(prior);
        var completed = new MissionData.Mission(UUID.randomUUID(), player.m_20148_(),
            "minecraft:overworld", player.m_20183_(), 0, true);
        completed.objectives = Set.copyOf(prior);
        completed.evidence = Set.copyOf(prior);
        var original = completed.tag();
        var ledger = new MissionData();
        ledger.missions.put(active.board, active);
        ledger.missions.put(completed.board, completed);
        var gps = active.gps;

        // Round-trips through save and load before reconciling. The history size is read after the
        // first reconcile and again after the second, and must be 1 both times.
        ledger = MissionData.load(ledger.m_7176_(new CompoundTag()));
        ledger.reconcile(player.f_8924_);
        var current = ledger.missions.get(active.board);
        int history = ledger.history.size();
        ledger.reconcile(player.f_8924_);
        h.m_246336_(current.phase == MissionData.Phase.GPS_ISSUED
            && current.gps.equals(gps) && current.objectives.equals(
            MissionData.currentObjectives()), "Invalid active mission not reopened safely");
        h.m_277053_(current.evidence.contains("born_in_chaos_v1:restless_spirit")
            || MissionData.authorized(player.f_8924_, current),
            "Old evidence became new Spirit evidence");
        h.m_246336_(history == 1 && ledger.history.size() == 1
            && ledger.missions.get(completed.board).tag().equals(original),
            "History duplicated or completed run altered");

        // Adding the spirit id to the evidence must be enough to authorize the reopened mission.
        var evidence = new HashSet<>(current.evidence);
        evidence.add("born_in_chaos_v1:restless_spirit");
        current.evidence = Set.copyOf(evidence);
        h.m_246336_(MissionData.authorized(player.f_8924_, current),
            "Replacement evidence does not authorize mission");
        h.m_177412_();
    }
}
