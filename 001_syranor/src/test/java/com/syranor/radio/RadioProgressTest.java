/*
 * Checks the bundled radio dialogue catalog and the order in which one player's dialogues unlock
 * and play. Photos are written to the PhotoStore and committed the way the camera does it, then
 * passed to RadioService or backfilled by reconcile, while world time drives the day dialogues.
 * The last test logs a real player in to check that press, logout, forged finish tokens and Tom's
 * conversation interact as expected.
 */
package com.syranor.radio;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.syranor.EvidenceAdvancements;
import com.syranor.PHE;
import com.syranor.PhotoRecord;
import com.syranor.PhotoStore;
import com.syranor.Targets;
import com.syranor.TestMod;
import com.syranor.story.TomData;
import com.syranor.story.TomEntity;
import com.syranor.story.TomState;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bundled dialogue catalog and the order in which a player's dialogues unlock and play (as RadioGameTests). */
class RadioProgressTest {
    @TempDir Path dir;
    MinecraftServer server;

    @BeforeEach void world() throws IOException { server = TestMod.defaults(dir); }

    /**
     * A fake player with a new random id, so each call is a separate listener.
     */
    private FakePlayer player() { return new FakePlayer(server.m_129783_(), new GameProfile(UUID.randomUUID(), "Radio")); }

    private PhotoRecord photo(ServerPlayer p, String target, boolean valid) throws IOException {
        PhotoStore store = PhotoStore.get(server);
        Targets.Target t = Targets.find(target);
        // Numbered by the store; the name is empty when the target is unknown, and valid marks
        // whether the photo counts.
        PhotoRecord r = new PhotoRecord(UUID.randomUUID(), store.nextNumber(), 1L, p.m_20148_(), target, t == null ? "" : t.name(), valid, 128, 96);
        store.write(r, new byte[] {1, 2, 3}, 1 << 30);
        // Evidence advancements see the photo; the radio does not unless a test passes it to
        // RadioService itself.
        EvidenceAdvancements.committedCameraPhoto(server, r);
        return r;
    }

    @Test void catalogHasTheIntroductionAndADialogueForEveryRequiredTarget() {
        assertEquals("introduction", RadioCatalog.get(RadioProgress.INTRO).trigger());
        assertEquals(0, RadioCatalog.priority(RadioProgress.INTRO));
        assertEquals(3, RadioCatalog.get("dialog_three_evidence").threshold());
        // Sorted lists, so every required target has exactly one photo dialogue and no photo
        // dialogue names any other target.
        assertEquals(Targets.required().stream().map(t -> t.id().toString()).sorted().toList(), RadioCatalog.all().stream()
                .filter(d -> d.trigger().equals("photo")).map(RadioCatalog.Dialogue::photoTarget).sorted().toList());
        RadioCatalog.Dialogue intro = RadioCatalog.get(RadioProgress.INTRO);
        // Subtitles are timed: text at one second, nothing at the dialogue's full duration.
        assertTrue(intro.subtitle(1.0).startsWith("This is your Mission Operator") && intro.subtitle(intro.duration()).isEmpty());
    }

    @Test void personalPhotosUnlockOnceWithTheMilestoneBeforeTargetsAndTheIntroFirst() throws IOException {
        FakePlayer a = player(), b = player();
        RadioProgress state = RadioData.get(server).player(a.m_20148_());
        for (String id : List.of("thelenore:lenore", "thelenore:lenore", "nyctovore:the_nyctovore", "the_obsessed:idk_stalker"))
            RadioService.committedCameraPhoto(server, photo(a, id, true));
        RadioService.committedCameraPhoto(server, photo(a, "cave_dweller:cave_dweller", false));
        // The second lenore photo adds nothing, the invalid cave_dweller photo unlocks nothing,
        // and idk_stalker unlocks no dialogue.
        assertEquals(List.of("dialog_start", "dialog_lenore", "dialog_nyctovore"), state.pending());
        RadioService.committedCameraPhoto(server, photo(a, "hummingwoman:humming_woman", true));
        // Only the humming_woman photo brings in the three-evidence milestone, which sorts after
        // the start but before every target dialogue.
        assertEquals(List.of("dialog_start", "dialog_three_evidence", "dialog_lenore", "dialog_nyctovore", "dialog_humming_woman"), state.pending());
        assertEquals(List.of("dialog_start"), RadioData.get(server).player(b.m_20148_()).pending());
        // Finishing a dialogue that is not the one begun fails.
        assertFalse(state.finish("dialog_lenore"));
        assertTrue(state.finish(state.begin()));
        assertEquals("dialog_three_evidence", state.begin());
    }

    @Test void oldEvidenceBackfillsOnceAndWorldDaysCatchUpInOrder() throws IOException {
        FakePlayer p = player();
        RadioProgress state = RadioData.get(server).player(p.m_20148_());
        state.finish(state.begin());
        // Photos stored without telling RadioService, as for evidence that already existed.
        for (String id : List.of("thelenore:lenore", "nyctovore:the_nyctovore", "hummingwoman:humming_woman")) photo(p, id, true);
        assertTrue(RadioService.reconcile(p));
        // Backfill happens once; a second reconcile finds nothing new.
        assertFalse(RadioService.reconcile(p));
        assertEquals(List.of("dialog_start"), state.heard());
        assertEquals("dialog_three_evidence", state.begin());
        server.m_129783_().m_8615_(23_999);
        // 23,999 is one tick short of a full day, so no day dialogue unlocks yet.
        assertFalse(RadioService.timeEvents(p));
        server.m_129783_().m_8615_(48_000);
        // At 48,000 both day 2 and day 3 unlock in a single call, in order, after the milestone.
        assertTrue(RadioService.timeEvents(p));
        assertFalse(RadioService.timeEvents(p));
        assertEquals(List.of("dialog_three_evidence", "dialog_day_2", "dialog_day_3"), state.pending().subList(0, 3));
    }

    @Test void pressPlaysTheNextDialogueInOrderAndTomAndTheRadioDoNotTalkOverEachOther() throws IOException {
        ServerPlayer p = TestMod.login(server, "Listener");
        RadioProgress state = RadioData.get(server).player(p.m_20148_());
        RadioService.committedCameraPhoto(server, photo(p, "thelenore:lenore", true)); // as PhotoService once a photo is saved
        RadioService.press(p);
        assertEquals("dialog_start", state.active());
        assertTrue(RadioService.playingNear(p, 1));
        // A random token does not finish the playing dialogue.
        assertFalse(RadioService.finish(p, UUID.randomUUID()), "forged token");
        RadioService.logout(new PlayerEvent.PlayerLoggedOutEvent(p));
        assertFalse(RadioService.playingNear(p, 1), "leaving interrupts");
        // A dialogue cut off by logout is not counted as heard and starts again on the next begin.
        assertEquals("dialog_start", state.begin(), "an interrupted dialogue stays next");
        assertTrue(state.finish("dialog_start")); // as RadioFinish once it played through
        RadioService.press(p);
        assertEquals("dialog_lenore", state.active(), "the photographed target's dialogue plays next");

        TomEntity tom = PHE.TOM.get().m_20615_(server.m_129783_());
        tom.m_7678_(2.5, 64, 0.5, 0, 0);
        assertTrue(server.m_129783_().m_7967_(tom));
        // Interacting while the radio plays leaves Tom approaching, sends the finish-radio message
        // and unlocks "dialog_tom".
        tom.m_6096_(p, InteractionHand.MAIN_HAND);
        assertEquals(TomState.APPROACHING_PLAYER, TomData.get(server).state(), "Tom waits for the radio");
        assertEquals("tom.syranor.finish_radio", p.messages.get(p.messages.size() - 1).getString());
        assertTrue(state.unlocked("dialog_tom"));
        RadioService.logout(new PlayerEvent.PlayerLoggedOutEvent(p));
        // With the radio stopped by logout, the same interaction starts Tom's first dialogue.
        tom.m_6096_(p, InteractionHand.MAIN_HAND);
        assertTrue(tom.talking() && TomData.get(server).state() == TomState.FIRST_DIALOGUE);
        RadioService.press(p);
        assertFalse(RadioService.playingNear(p, 1), "the radio is blocked while Tom speaks");
    }
}
