package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/** On one run: a target's note on the board; then, the mission started, the GPS where no ground is safe, the Disruptor
 *  catching a player in the open, a creative player waiting it out under a roof, then under open sky. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class EvacuationIT {
    /**
     * Static with the per-class lifecycle: one world, one run, read by every test.
     */
    @TempDir static Path dir;
    String out, death, roof, sky;

    /**
     * Appends the group `times` times in a row. For example, 14 × "ticks 25" samples the game
     * every 25 ticks over 350 ticks.
     */
    static void repeat(List<String> lines, int times, String... each) { for (int i = 0; i < times; i++) lines.addAll(List.of(each)); }

    @BeforeAll void play() throws Exception {
        List<String> lines = new ArrayList<>(List.of(GameRun.NEW_WORLD));
        lines.addAll(List.of("chat /give @s syranor:corkboard", "ticks 2", "slot 2", "useon 3 63 0", "ticks 3", "chat /phe giveallphotos", "ticks 3", "useon 3 64 0", "ticks 3",
            "click ▶", "ticks 15", "mouse 270 100", "ticks 3", "screen", "mouse 328 133", "click Add all picture autoamactially", "ticks 5", "click Start End Mission", "ticks 5",
            "chat /setblock -30 100 0 minecraft:stone", "tp -29.5 101 0.5", "ticks 3", "use", "ticks 3", "tp 60.5 64 0.5", "ticks 3", "use", "ticks 3", "hud"));
        // Dense HUD and screen dumps so the exposure warnings, the grab and the death screen all
        // show up in the output.
        repeat(lines, 14, "ticks 25", "hud", "screen");
        lines.addAll(List.of("ticks 100", "click Respawn", "ticks 10", "useon 3 64 0", "ticks 3", "click Recover GPS", "ticks 5", "inv",
            "chat /gamemode creative", "chat /setblock 60 66 0 minecraft:stone", "tp 60.5 64 0.5", "ticks 3", "slot 0", "use", "ticks 5", "hud", "ticks 1150"));
        // Sampling 20 ticks apart, starting 1150 ticks after the GPS use, covers the stretch where
        // the countdown shows 00:22 to 00:24.
        repeat(lines, 14, "ticks 20", "hud");
        // The third attempt, at x 40, is under open sky and ends in the extraction.
        lines.addAll(List.of("ticks 450", "screen", "click Return to Game", "tp 40.5 64 0.5", "ticks 3", "use", "ticks 1820", "screen", "ticks 1300", "screen", "click Continue Playing", "ticks 5"));
        out = new GameRun(dir).run(GameRun.CLIENT, List.of("-Dhost.tickMillis=5"), lines.toArray(String[]::new));
        // Slices of one output: the first attempt up to the respawn, the roofed attempt up to
        // closing its failure screen, and the open-sky attempt up to Continue Playing.
        death = between("No safe ground", "> click: Respawn"); roof = between("to creative", "> click: Return to Game"); sky = between("> click: Return to Game", "> click: Continue Playing");
    }
    /**
     * Fails the test with the whole output when a marker is missing or out of order. The search
     * for the end marker starts at the start marker.
     */
    private String between(String from, String to) { int a = out.indexOf(from), b = out.indexOf(to, Math.max(a, 0)); assertTrue(a >= 0 && b > a, from + " .. " + to + "\n" + out); return out.substring(a, b); }

    @Test void theCountdownRunsOnTheHudAndAtZeroTheCoveredPlayerFailsTheOpenOneIsExtracted() throws Exception {
        assertTrue(out.contains("[Player action bar] No safe ground 35-47 blocks away. Move to open terrain and retry your GPS."), out);
        assertTrue(death.contains("text \"EXTRACTION IN: 01:30\"") && death.contains("sound syranor:gps_geraet_sound"), death);
        assertTrue(death.contains("You are eliminated from this attempt.") && death.contains("Evacuation failed. Your evidence is safe. Recover your GPS to try again."), death);
        assertTrue(death.contains("> screen: DeathScreen") && between("> click: Respawn", "to creative").contains("0: 1 x syranor:gps_signal_device"), out);
        assertTrue(roof.contains("> screen: ExtractionFailedScreen \"EXTRACTION FAILED\"") && roof.contains("text \"The helicopter couldn't find you.\""), roof);
        assertTrue(sky.contains("> screen: FadeScreen \"Extraction\"") && sky.contains("> screen: EndingScreen \"YOU MADE IT.\"") && sky.contains("button \"Continue Playing\""), sky);
        CompoundTag data = NbtIo.m_128937_(dir.resolve("saves/New World/data/syranor_missions.dat").toFile()).m_128469_("data");
        CompoundTag mission = data.m_128437_("Missions", 10).m_128728_(0);
        // The single mission entry holds the last attempt, which extracted its only participant.
        assertEquals("SUCCEEDED COMPLETED EXTRACTED", mission.m_128461_("Outcome") + " " + mission.m_128461_("Phase") + " " + mission.m_128437_("Participants", 10).m_128728_(0).m_128461_("Status"));
        StringBuilder history = new StringBuilder(); data.m_128437_("History", 10).forEach(t -> history.append(((CompoundTag) t).m_128461_("Outcome")).append(' '));
        // The history, in order: the death in the open, the roofed failure, then the extraction.
        assertEquals("FAILED FAILED SUCCEEDED ", history.toString());
    }

    @Test void theDisruptorDetectsChasesGrabsAndKillsAPlayerInTheOpen() {
        assertTrue(death.contains("text \"EXPOSURE\"") && death.contains("text \"EXPOSED!\"") && death.contains("sound syranor:disruptor_exposed"), death);
        assertTrue(death.contains("> screen: GrabScreen \"Signal lost\"") && death.contains("sound syranor:disruptor_death"), death);
        assertTrue(death.indexOf("EXPOSED!") < death.indexOf("GrabScreen") && death.indexOf("GrabScreen") < death.indexOf("You are eliminated"), death);
        // The roofed attempt is the creative one, so no hunt may show in it.
        assertFalse(roof.contains("EXPOSED!") || roof.contains("GrabScreen"), "a creative player is never hunted\n" + roof);
    }

    @Test void theSkyWarningShowsOnlyUnderCoverTheMissionWarningAt24SecondsAndTheBoardOpensATargetsNote() {
        String note = between("> mouse: 270 100", "> mouse: 328 133");
        assertTrue(note.contains("text \"I first heard her crying out on the surface\"") && note.contains("text \"Scroll to read\""), note);
        assertTrue(roof.contains("text \"The helicopter can't find you if you're\"") && roof.contains("text \"hiding under cover!\""), roof);
        assertFalse(death.contains("hiding under cover!"), death);
        String warning = roof.substring(roof.indexOf("text \"The disruptor is starting to\""));
        // 15 is the length of "EXTRACTION IN: ", so `at` points at the five "mm:ss" characters.
        int at = warning.indexOf("EXTRACTION IN: ") + 15;
        assertTrue(warning.contains("text \"recognize you... Run!\"") && warning.substring(at, at + 5).matches("00:2[234]"), warning);
    }
}
