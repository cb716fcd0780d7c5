/*
 * Drives a SoundtrackSchedule tick by tick: tick(true) counts an eligible tick and returns a track
 * index or -1, tick(false) counts nothing, and open, ended and close set the delays and stop or
 * resume the schedule. The second test checks that the shuffle bag plays all seven tracks in each
 * round with no track twice in a row.
 */
package com.syranor.audio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** The soundtrack's delays (in unpaused, eligible ticks) and its shuffle bag. */
class SoundtrackScheduleTest {
    /**
     * Counts eligible ticks until a track starts, giving -1 if none starts within 99,999 ticks.
     */
    static int ticksUntilTrack(SoundtrackSchedule s) { for (int t = 1; t < 100_000; t++) if (s.tick(true) >= 0) return t; return -1; }

    @Test void aTrackStartsAfterTheInitialDelayAndTheNextAfterTheSilenceOnceItEnded() {
        SoundtrackSchedule s = new SoundtrackSchedule(7, new Random(3));
        // Before open no track ever starts.
        assertEquals(-1, s.tick(true));
        s.open(2, 2);
        // Ten ineligible ticks do not shorten the delay: open(2, 2) still gives exactly 40
        // eligible ticks.
        for (int i = 0; i < 10; i++) assertEquals(-1, s.tick(false));
        assertEquals(40, ticksUntilTrack(s));
        assertTrue(s.busy());
        for (int i = 0; i < 500; i++) assertEquals(-1, s.tick(true));
        s.ended(3, 1);
        // ended(3, 1) passes its limits reversed, and the silence still falls in 20 to 60 ticks.
        assertTrue(s.remainingTicks() >= 20 && s.remainingTicks() <= 60, "reversed limits are sorted");
        assertEquals(s.remainingTicks(), ticksUntilTrack(s));
        s.close(); s.ended(1, 1);
        assertEquals(-1, s.tick(true));
        // A schedule with zero tracks never returns a track.
        assertEquals(-1, new SoundtrackSchedule(0, new Random()).tick(true));
    }

    @Test void everyTrackPlaysOnceBeforeAnyRepeatsAndNeverTwiceInARow() {
        SoundtrackSchedule s = new SoundtrackSchedule(7, new Random(11));
        s.open(1, 1);
        int last = -1;
        for (int bag = 0; bag < 20; bag++) {
            Set<Integer> played = new HashSet<>();
            for (int i = 0; i < 7; i++) {
                int track = -1;
                while (track < 0) track = s.tick(true);
                // last carries across bag boundaries, so a bag's first track may not repeat the
                // previous bag's last.
                assertNotEquals(last, track);
                played.add(last = track);
                s.ended(1, 1);
            }
            assertEquals(7, played.size());
        }
    }
}
