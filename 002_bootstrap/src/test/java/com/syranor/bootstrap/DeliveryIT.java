package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A photo still saving when its author leaves (the guide pauses the world right after the shutter, then the player quits) is queued and handed over at the next login. */
class DeliveryIT {
    @TempDir Path dir;

    @Test void photoFinishedAfterLeavingIsDeliveredAtTheNextLogin() throws Exception {
        GameRun game = new GameRun(dir);
        // a first shot readies the camera's path, so the second one's shutter falls on the 6th tick after the click
        String first = game.client(GameRun.lines(GameRun.NEW_WORLD, "use", "ticks 150", "use", "ticks 6", "slot 1", "use", "ticks 50", "inv", "quit"));
        // This counts the pictures in the last inventory before quitting, plus one (split parts).
        // The photo still being saved is not among them.
        int before = first.substring(first.lastIndexOf("> inventory of Player")).split("syranor:picture").length;
        // The queued photo must already be on disk when the first session ends.
        assertTrue(Files.exists(dir.resolve("saves/New World/data/syranor_deliveries.dat")), first);
        // Reopens the save made by the first run from the world list.
        String again = game.client("click Singleplayer", "click New World", "click Play Selected World", "ticks 150", "inv", "quit");
        String inv = again.substring(again.lastIndexOf("> inventory of Player"));
        assertEquals(before + 1, inv.split("syranor:picture").length, first + again);
    }
}
