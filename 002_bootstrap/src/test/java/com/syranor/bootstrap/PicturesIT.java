/*
 * Plays three client runs in one directory during @BeforeAll and keeps each output in a field that
 * the two tests only read. The first creates a world through the create screens and runs /phe
 * giveallphotos, which must be refused. The second uses GameRun.NEW_WORLD, where the command gives
 * twelve required pictures, then uses slot 2 and prints the opened screen. The third deletes that
 * world's stored photos, reopens it and uses slot 2 again, which must report the photograph
 * unavailable. The PER_CLASS lifecycle lets the instance method play fill these fields.
 */
package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/** On one set of runs: /phe giveallphotos in a world without cheats, then in one with them; the first picture inspected; its photo lost, then used again. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class PicturesIT {
    /**
     * Static so one directory holds the saves of all three runs; the third run reopens the world
     * made by the second.
     */
    @TempDir static Path dir;
    String refused, given, lost;

    @BeforeAll void play() throws Exception {
        GameRun game = new GameRun(dir);
        refused = game.client("click Singleplayer", "click Create New World", "click Create New World", "ticks 5", "click NORMAL", "ticks 150",
                "chat /phe giveallphotos", "ticks 2", "inv", "quit");
        given = game.client(GameRun.lines(GameRun.NEW_WORLD, "chat /phe giveallphotos", "ticks 2", "inv", "slot 2", "use", "ticks 15", "screen", "key ESCAPE", "quit"));
        // The folder name assumes the first run already took New World; every stored photo is
        // deleted before the world is reopened.
        try (Stream<Path> photos = Files.list(dir.resolve("saves/New World (1)/syranor/photos"))) { for (Path p : photos.toList()) Files.delete(p); }
        // No creation steps here: the saved world is reopened and the same slot used, so its
        // picture's image is now gone.
        lost = game.client("click Singleplayer", "click New World (1)", "click Play Selected World", "ticks 150", "slot 2", "use", "ticks 5", "screen", "quit");
    }

    @Test void operatorGetsEveryRequiredPictureOthersAreRefused() {
        assertTrue(refused.contains("[to Player] Unknown or incomplete command") && !refused.contains("syranor:picture"), refused);
        // The count in this message must match the twelve names checked below.
        assertTrue(given.contains("Received 12 required monster photographs."), given);
        for (String name : new String[] {"Lenore", "Nyctovore", "Frost Husk", "Humming Woman", "Man From The Fog", "Decrepit Skeleton", "Mole", "Cave Dweller",
                "Cryptid", "SCP-096", "Blind Tailor", "Restless Spirit"}) assertTrue(given.contains("x syranor:picture \"Picture-" + name + "\" [✔ Required Evidence"), name + given);
    }

    @Test void pictureOpensWithItsImageAndALostOneIsUnavailable() {
        assertTrue(given.contains("> screen: PictureScreen \"Picture-Lenore\""), given);
        assertTrue(given.contains("  image minecraft:dynamic/phe/"), given);
        assertTrue(lost.contains("[Player action bar] Photograph unavailable") && lost.contains("> screen: none (in game)"), lost);
    }
}
