package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The first login gives the camera and the guide once; the mark survives death (far from the dropped kit) and the next login. */
class StarterKitIT {
    @TempDir Path dir;

    @Test void theStarterKitIsGivenOnceAndNotAgainAfterDeath() throws Exception {
        GameRun game = new GameRun(dir);
        // Dying away from spawn leaves the dropped kit where the respawned player cannot pick it
        // up, which keeps the third inventory free of it.
        String first = game.client(GameRun.lines(GameRun.NEW_WORLD, "inv", "tp 40 64 40", "chat /kill @s", "ticks 30", "click Respawn", "ticks 30", "inv", "quit"));
        // Two inv commands give three pieces.
        String[] parts = first.split("> inventory of Player");
        assertEquals(3, parts.length, first);
        assertTrue(parts[1].contains("x syranor:camera") && parts[1].contains("x syranor:guide"), first);
        assertFalse(parts[2].contains("syranor:camera") || parts[2].contains("syranor:guide"), first);
        // This reopens the world saved by the first run, so a second kit here would mean the mark
        // was lost.
        String again = game.client("click Singleplayer", "click New World", "click Play Selected World", "ticks 150", "inv", "quit");
        assertTrue(again.contains("> inventory of Player") && !again.contains("x syranor:camera"), again);
    }
}
