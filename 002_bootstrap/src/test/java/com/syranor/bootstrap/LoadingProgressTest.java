package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import com.syranor.bootstrap.LoadingProgress.State;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;
import org.junit.jupiter.api.Test;

/** The progress shown in the early window, read from Forge's live startup meters. */
class LoadingProgressTest {
    /**
     * One instance across every sample, because each shown amount eases from the previous sample.
     */
    private final LoadingProgress progress = new LoadingProgress();
    /**
     * Sample times are in nanoseconds.
     */
    private static final long SECOND = 1_000_000_000L;

    /**
     * Meters live in Forge's static startup list, so each one added below stays visible to later
     * samples.
     */
    private State at(long now) { return progress.sample(StartupNotificationManager.getCurrentProgress(), now); }

    @Test void followsTheMinecraftMeterOrTheFirstCountedOneSmoothlyUntilLoadingEnds() {
        assertEquals(new State(0f, true, "Starting Minecraft"), at(SECOND));
        ProgressMeter mods = StartupNotificationManager.addProgressBar("Loading mods", 0);
        // A meter with a total of 0 counts nothing: the bar stays indeterminate but takes its
        // label.
        assertEquals(new State(0f, true, "Loading mods"), at(2 * SECOND));
        ProgressMeter construction = StartupNotificationManager.addProgressBar("Mod construction", 4);
        ProgressMeter scan = StartupNotificationManager.addProgressBar("Scanning", 0);
        construction.increment(); construction.increment(); construction.label("Constructing syranor");
        // 10 ms after the last sample, the amount has only eased toward the meter's 2/4 = 0.5.
        State eased = at(2 * SECOND + SECOND / 100);
        assertTrue(eased.amount() > 0f && eased.amount() < 0.1f && !eased.indeterminate(), "eased: " + eased);
        assertEquals("Constructing syranor", eased.label());
        assertEquals(0.5f, at(4 * SECOND).amount(), 1e-4f);
        // A prepended "Minecraft Progress" meter takes over from the counted one already shown.
        ProgressMeter minecraft = StartupNotificationManager.prependProgressBar("Minecraft Progress", 10);
        minecraft.increment(); minecraft.increment();
        // The shown amount drops back below 0.05 instead of carrying 0.5 over to the new meter's
        // 2/10.
        State switched = at(4 * SECOND + SECOND / 100);
        assertTrue(switched.amount() < 0.05f && switched.label().equals("Minecraft Progress"), "switched: " + switched);
        for (int i = 2; i < 10; i++) minecraft.increment();
        assertEquals(new State(1f, false, "Minecraft Progress"), at(4 * SECOND + SECOND / 50));
        minecraft.complete();
        // Once that meter completes, the label reads "Loading complete" at a full amount.
        assertEquals(new State(1f, false, "Loading complete"), at(5 * SECOND));
        // These meters sit in Forge's static list rather than in this test, so they are completed
        // here.
        scan.complete(); construction.complete(); mods.complete();
    }
}
