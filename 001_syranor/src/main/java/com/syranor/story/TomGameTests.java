/*
 * Game tests for Tom's encounter: where he can sit, the day-two attempt window, the shared yes/no
 * decision, the single-Tom rule and saving, per-attacker hit counts, the personal radio unlock,
 * bed checks, and his registration and chat parsing. Most tests work on a fresh TomData, change
 * its state, and often reload it with TomData.load(d.m_7176_(new CompoundTag())) to show the rule
 * survives saving. The world tests place blocks near a spawned TomEntity or FakePlayer and call
 * TomService or RadioService directly. Each test fails at its first false check.
 */
package com.syranor.story;

import com.mojang.authlib.GameProfile;
import com.syranor.PHE;
import com.syranor.Targets;
import com.syranor.radio.RadioData;
import com.syranor.radio.RadioProgress;
import com.syranor.radio.RadioService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The false flag stops the class name being added to template names, so each test below uses the
 * "empty" template under the syranor namespace as given.
 */
@PrefixGameTestTemplate(false)
public final class TomGameTests {
    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void rest_height_follows_full_blocks_slabs_and_raised_surfaces(GameTestHelper h) {
        // The entity is only created, not added to the world; restingFeet only needs it as the
        // sitter.
        TomEntity tom = PHE.TOM.get().m_20615_(h.m_177100_());
        // Tom's seat is looked up at the anchor, one block above the floor block that each case
        // replaces.
        BlockPos floor = h.m_177449_(new BlockPos(3, 2, 3)), anchor = floor.m_7494_();
        List<BlockState> surfaces = List.of(Blocks.f_50440_.m_49966_(), Blocks.f_50493_.m_49966_(),
                Blocks.f_50069_.m_49966_(), Blocks.f_50705_.m_49966_(),
                Blocks.f_50404_.m_49966_(), Blocks.f_50404_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP));
        for (BlockState surface : surfaces) {
            h.m_177100_().m_7731_(floor, surface, 2);
            Vec3 point = TomService.restingFeet(h.m_177100_(), anchor, tom);
            // The expected feet height is the floor's Y plus half a block for a bottom-type
            // f_50404_ state, and a full block otherwise. For example, a floor at Y 2 gives 2.5
            // for the bottom slab and 3.0 for the top-type slab in the list.
            double expected = floor.m_123342_() + (surface.m_60713_(Blocks.f_50404_)
                    && surface.m_61143_(SlabBlock.f_56353_) == SlabType.BOTTOM ? .5D : 1D);
            // A small tolerance is used because the height comes from shape arithmetic rather than
            // an exact integer.
            h.m_246336_(point != null && Math.abs(point.f_82480_ - expected) < .001D, "Incorrect support height for " + surface);
        }
        // Putting a solid block in the anchor itself must move the seat onto that block, so feet
        // end at the anchor's Y plus one.
        h.m_177100_().m_7731_(anchor, Blocks.f_50069_.m_49966_(), 2);
        Vec3 raised = TomService.restingFeet(h.m_177100_(), anchor, tom);
        h.m_246336_(raised != null && raised.f_82480_ == anchor.m_123342_() + 1D, "Raised surface not respected");
        // The anchor is cleared first so the following floor cases test only the floor block.
        h.m_177100_().m_7731_(anchor, Blocks.f_50016_.m_49966_(), 2);
        h.m_177100_().m_7731_(floor, Blocks.f_50132_.m_49966_(), 2);
        h.m_246336_(TomService.restingFeet(h.m_177100_(), anchor, tom) == null, "Narrow fence accepted as seat");
        h.m_177100_().m_7731_(floor, Blocks.f_50450_.m_49966_(), 2);
        h.m_246336_(TomService.restingFeet(h.m_177100_(), anchor, tom) == null, "Unsafe hot floor accepted");
        h.m_177100_().m_7731_(floor, Blocks.f_50069_.m_49966_(), 2);
        // With a normal floor back in place, a block two above the floor leaves too little
        // headroom, so no seat may be returned.
        h.m_177100_().m_7731_(anchor.m_7494_(), Blocks.f_50069_.m_49966_(), 2);
        h.m_246336_(TomService.restingFeet(h.m_177100_(), anchor, tom) == null, "Low ceiling clips seated head");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void calendar_attempts_require_day_two_and_a_new_daily_window(GameTestHelper h) {
        TomData d = new TomData();
        // None of these times may be accepted: before day two (below 24,000), and on day two just
        // before 26,400 and again from 26,600. A rejected attempt must not use up the day, or
        // 26,400 below would fail.
        for (long time : new long[]{-1, 0, 2_400, 23_999, 24_000, 26_399, 26_600, 47_999})
            h.m_277053_(d.reserveDailyAttempt(time), "Attempt at invalid time " + time);
        h.m_246336_(d.reserveDailyAttempt(26_400), "Day 2 missing");
        // Once 26,400 is reserved, any later time on the same day is a repeat.
        h.m_277053_(d.reserveDailyAttempt(26_401), "Repeated daily attempt");
        // Saving and reloading must keep the reserved day, so 26,450 is still refused afterwards.
        d = TomData.load(d.m_7176_(new CompoundTag()));
        h.m_277053_(d.reserveDailyAttempt(26_450), "Reload repeated daily attempt");
        // 50,400 is exactly 24,000 ticks after 26,400, the same point on the next day, so a retry
        // is allowed.
        h.m_246336_(d.reserveDailyAttempt(50_400), "Later day retry missing");
        d.claim(UUID.randomUUID());
        // A claimed entity id blocks all later attempts, even on a new day.
        h.m_277053_(d.reserveDailyAttempt(74_400), "Active/unloaded Tom allowed replacement");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void first_valid_answer_locks_shared_world_decision(GameTestHelper h) {
        TomData d = new TomData();
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        d.claim(UUID.randomUUID());
        d.state(TomState.WAITING_FOR_DECISION);
        // Without a bed a Yes is invalid. It must be refused and must leave the decision open for
        // other players.
        h.m_277053_(d.decide(true, a, null, BlockPos.f_121853_), "Yes accepted without bed");
        h.m_246336_(d.state() == TomState.WAITING_FOR_DECISION, "Invalid answer closed decision");
        BlockPos bed = new BlockPos(30, 65, -12);
        h.m_246336_(d.decide(true, b, bed, BlockPos.f_121853_), "Valid Yes rejected");
        // The first valid answer is final, so a later No from another player changes nothing.
        h.m_277053_(d.decide(false, a, null, BlockPos.f_121853_), "Later No overwrote Yes");
        // The stored player must be the one who answered Yes, b, and the stored bed must be that
        // answer's bed.
        h.m_246336_(b.equals(d.acceptedPlayer()) && bed.equals(d.bed), "Selected approached player instead of responder");
        TomData rejected = new TomData();
        rejected.state(TomState.WAITING_FOR_DECISION);
        // A No needs no bed and is accepted on unclaimed data, after which a later Yes is refused.
        h.m_246336_(rejected.decide(false, a, null, BlockPos.f_121853_), "No required a bed");
        h.m_277053_(rejected.decide(true, b, bed, BlockPos.f_121853_), "Later Yes overwrote No");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void singleton_death_departure_and_full_save_roundtrip(GameTestHelper h) {
        TomData d = new TomData();
        UUID id = UUID.randomUUID(), accepted = UUID.randomUUID();
        h.m_246336_(d.claim(id), "Initial claim failed");
        // Only one Tom may be claimed at a time.
        h.m_277053_(d.claim(UUID.randomUUID()), "Duplicate accepted");
        d.state(TomState.WAITING_FOR_DECISION);
        d.decide(true, accepted, new BlockPos(1, 10, 1), BlockPos.f_121853_);
        d.rest = new BlockPos(3, 10, 1);
        d.state(TomState.RESTING);
        d.hit(accepted);
        d.speech = "tom_ah";
        d.speechTicks = 10;
        d.queuedSpeech.add("tom_attack");
        // Any exception during the file round trip or later checks fails the test with its
        // message; the return skips the final success call.
        try {
            TomData saved;
            // The data is written to a real temporary file and read back, then the file is deleted
            // even if writing or reading throws.
            Path file = Files.createTempFile("lost-team-test-", ".dat");
            try {
                NbtIo.m_128944_(d.m_7176_(new CompoundTag()), file.toFile());
                saved = TomData.load(NbtIo.m_128937_(file.toFile()));
            } finally {
                Files.deleteIfExists(file);
            }
            // Every field set above must survive: entity id, accepted player, rest position,
            // RESTING state, one hit for the accepted player, current speech and queued lines.
            h.m_246336_(saved.entityId().equals(id) && saved.acceptedPlayer().equals(accepted)
                    && saved.restingPosition().equals(d.rest) && saved.state() == TomState.RESTING
                    && saved.hits(accepted) == 1 && saved.speaking() && saved.queuedSpeech.contains("tom_attack"),
                    "Persistent encounter data changed");
            // A saved Tom that is not loaded still holds the claim.
            h.m_277053_(saved.claim(UUID.randomUUID()), "Unload allowed replacement");
            saved.die();
            saved = TomData.load(saved.m_7176_(new CompoundTag()));
            // After die and a reload, even the same entity id may not be claimed again.
            h.m_277053_(saved.claim(id), "Dead Tom resurrected");
            // The original d, untouched by the checks on the saved copy, shows that DEPARTED also
            // blocks a new claim after reload.
            d.state(TomState.DEPARTED);
            d = TomData.load(d.m_7176_(new CompoundTag()));
            h.m_277053_(d.claim(id), "Departed Tom returned");
        } catch (Exception e) {
            h.m_177284_(e.toString());
            return;
        }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void attacks_are_per_attacker_and_only_after_friendship(GameTestHelper h) {
        TomData d = new TomData();
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        // Before any Yes, a hit is not counted and returns 0.
        h.m_246336_(d.hit(a) == 0, "Pre-friendship warning");
        d.state(TomState.WAITING_FOR_DECISION);
        d.decide(true, a, BlockPos.f_121853_, BlockPos.f_121853_);
        // After a Yes each attacker has a separate count: a reaches 2 while b stays at 1.
        h.m_246336_(d.hit(a) == 1 && d.hit(b) == 1 && d.hit(a) == 2 && d.hits(b) == 1, "Attackers mixed together");
        TomData loaded = TomData.load(d.m_7176_(new CompoundTag()));
        // Counts come back from the saved tag and go on from there, each reaching 2 on its next
        // hit.
        h.m_246336_(loaded.hit(b) == 2 && loaded.hit(a) == 2, "Attack counts reset on reload");
        loaded.die();
        // Once dead, hits return 0 again.
        h.m_246336_(loaded.hit(a) == 0, "Dead Tom retaliated");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void radio_three_minute_boundary_persists_and_does_not_unlock_teammates(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "StoryTest"));
        RadioData data = RadioData.get(p.f_8924_);
        RadioProgress a = data.player(p.m_20148_());
        a.initializeTime(0, false);
        // The radio clock moves by raising the player's tick counter and posting an END-phase tick
        // event each time. 3,599 ticks is one short of three minutes at 20 ticks per second.
        for (int i = 0; i < 3_599; i++) {
            p.f_19797_++;
            RadioService.playerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        h.m_277053_(a.unlocked("dialog_team"), "Story early");
        p.f_19797_++;
        RadioService.playerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        // At the 3,600th tick the team dialog must be unlocked but must not start playing on its
        // own.
        h.m_246336_(a.unlocked("dialog_team") && a.active().isEmpty(), "Story missing/autoplayed");
        RadioService.timeEvents(p);
        // Running the time events again must not queue the dialog a second time.
        h.m_246336_(Collections.frequency(a.pending(), "dialog_team") == 1, "Story duplicated");
        // The progress is passed through RadioData.state twice and must keep the 3,600 active
        // ticks and the unlock.
        RadioProgress saved = RadioData.state(RadioData.state(a));
        h.m_246336_(saved.activeTicks() == 3_600 && saved.unlocked("dialog_team"), "Clock/story lost");
        // Another player id in the same RadioData must not see this player's unlocks.
        RadioProgress b = data.player(UUID.randomUUID());
        h.m_277053_(b.unlocked("dialog_team"), "Story leaked to teammate");
        RadioService.metTom(p);
        // Meeting Tom unlocks dialog_tom only for the player passed in.
        h.m_246336_(a.unlocked("dialog_tom") && !b.unlocked("dialog_tom"), "Interaction not personal");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void bed_validation_rejects_world_spawn_forced_points_and_destroyed_beds(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "BedTest"));
        // A new player has no respawn point of their own, so the default world spawn is no bed.
        h.m_246336_(TomService.validBed(p) == null, "Default world spawn accepted");
        BlockPos foot = h.m_177449_(new BlockPos(2, 2, 2)), head = foot.m_122012_();
        // A 5x5 layer of blocks at Y 1 gives the bed a floor.
        for (int x = 0; x <= 4; x++) for (int z = 0; z <= 4; z++)
            h.m_177245_(new BlockPos(x, 1, z), Blocks.f_50069_);
        // The respawn point is set at the future head position while no bed is there yet, so only
        // the position is set and no bed stands.
        p.m_9158_(Level.f_46428_, head, 0, true, false);
        h.m_246336_(TomService.validBed(p) == null, "Forced non-bed accepted");
        h.m_177100_().m_7731_(foot, Blocks.f_50028_.m_49966_()
                .m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.FOOT), 2);
        h.m_177100_().m_7731_(head, Blocks.f_50028_.m_49966_()
                .m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.HEAD), 2);
        // Once both halves stand, facing north with matching FOOT and HEAD parts, the head
        // position is returned.
        h.m_246336_(head.equals(TomService.validBed(p)), "Valid intact bed rejected");
        // Clearing only the foot half makes the bed incomplete, so it must be rejected.
        h.m_177100_().m_7731_(foot, Blocks.f_50016_.m_49966_(), 2);
        h.m_246336_(TomService.validBed(p) == null, "Broken bed accepted");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void npc_health_sound_registry_and_photo_exclusion(GameTestHelper h) {
        TomEntity tom = PHE.TOM.get().m_20615_(h.m_177100_());
        // Both max and current health must be 12.
        h.m_246336_(tom.m_21233_() == 12 && tom.m_21223_() == 12, "Not six hearts");
        h.m_277053_(Player.class.isAssignableFrom(tom.getClass()), "Tom counts as player");
        // Tom must not be a photo target, and the required list must stay at 12 entries.
        h.m_246336_(Targets.find(PHE.id("tom").toString()) == null && Targets.required().size() == 12, "Tom changed photo targets");
        for (TomLines.Line line : TomLines.all())
            h.m_246336_(ForgeRegistries.SOUND_EVENTS.containsKey(PHE.id(line.id())), "Missing voice " + line.id());
        for (String s : List.of("yes", "YES", "Yes", " no ", "NO", "No"))
            h.m_246336_(TomService.parseAnswer(s) != null, "Valid case ignored");
        for (String s : List.of("yes please", "no thanks", "yesterday", ""))
            h.m_246336_(TomService.parseAnswer(s) == null, "Unrelated chat interpreted as decision");
        h.m_177412_();
    }
}
