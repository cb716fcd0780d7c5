/*
 * Drives a scripted client through the title menu and checks its printed output: the themed title
 * screen lists its six buttons, each button reaches its screen, menu music and clicks are the
 * mod's sounds, and Quit Game leaves no screen behind. A second run, made once in @BeforeAll and
 * kept in the static world string, creates a world and is shared read-only by the two world tests.
 * Those tests look there for the themed creation screen and the cinematic loading frame.
 */
package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The themed title menu and its music, the themed world creation, the cinematic loading screens. */
class MenusIT {
    @TempDir Path dir;
    /**
     * Passed as system properties to both runs; the [QA menuqa] and [QA cinematicqa frame] lines
     * asserted below carry these flags' names.
     */
    static final List<String> QA = List.of("-Dphe.menuqa=true", "-Dphe.cinematicqa=true");

    @Test void theTitleMenuIsThemedWithItsOwnMusicAndEachButtonOpensItsScreen() throws Exception {
        String out = new GameRun(dir).run(GameRun.CLIENT, QA, "screen", "ticks 20", "click Multiplayer", "ticks 2", "key ESCAPE", "click Options", "ticks 2", "key ESCAPE", "click Mods", "ticks 2",
            "key ESCAPE", "click What is the goal of this modpack?", "ticks 2", "click Back", "click Singleplayer", "ticks 2", "key ESCAPE", "ticks 2", "click Quit Game", "ticks 100", "screen");
        assertTrue(out.contains("> screen: HorrorTitleScreen \"Title Screen\"\n>   button \"Singleplayer\"\n>   button \"Multiplayer\"\n>   button \"Options\"\n>   button \"Mods\"\n>   button \"What is the goal of this modpack?\"\n>   button \"Quit Game\""), out);
        // GoalScreen must report music=true and SelectWorldScreen music=false; a missing entry
        // fails with that screen's text first in the message.
        for (String screen : List.of("SafetyScreen", "OptionsScreen", "ModListScreen", "GoalScreen \"What Is Your Goal?\" music=true", "SelectWorldScreen \"Select World\" music=false"))
            assertTrue(out.contains("[QA menuqa] screen=" + screen), screen + "\n" + out);
        assertTrue(out.contains("MENU AUDIO started=1") && out.contains("[QA menuqa] sound syranor:menu_click"), out);
        // With no MUSIC lines at all, allMatch is true, so only the started=1 check above requires
        // the menu audio to have begun.
        assertTrue(out.lines().filter(l -> l.contains("[QA menuqa] sound") && l.contains("(MUSIC)")).allMatch(l -> l.contains("syranor:menu_music")), out);
        // Only output after the last Quit Game click is searched, so the final screen step must
        // print nothing there.
        assertFalse(out.substring(out.lastIndexOf("click: Quit Game")).contains("> screen:"), "the game quits from its title screen\n" + out);
    }

    /**
     * Written once before all tests and only read by them, so no test may depend on changing it.
     */
    static String world;
    @BeforeAll static void enterAWorld(@TempDir Path saves) throws Exception {
        world = new GameRun(saves).run(GameRun.CLIENT, QA, GameRun.lines(new String[]{"click Singleplayer", "click Create New World", "screen", "click Allow Cheats: OFF"},
            "click Create New World", "ticks 5", "click NORMAL", "ticks 150", "screen", "quit"));
    }

    @Test void worldCreationIsThemed() {
        assertTrue(world.contains("> screen: CreateWorldScreen \"Create New World\"") && world.contains(">   button \"Game\"\n>   button \"World\"\n>   button \"More\""), world);
        // Output from the cheats click onward; the line right after that click must be the mod's
        // click sound, so a missing or later sound fails.
        String cheats = world.substring(world.indexOf("> click: Allow Cheats: OFF"));
        assertTrue(cheats.lines().skip(1).findFirst().orElse("").contains("[QA menuqa] sound syranor:menu_click"), world);
        // Any vanilla button click anywhere in the run fails, so every button reached in this run
        // must play the mod's sound instead.
        assertFalse(world.contains("minecraft:ui.button.click"), world);
    }

    @Test void theWorldLoadsBehindTheCinematicScreen() { // EarlyDisplayIT sees EarlyLoadingCleanup release the early artwork
        assertTrue(world.contains("[QA cinematicqa frame] LevelLoadingScreen"), world);
        assertTrue(world.contains("> screen: none (in game)"), world);
    }
}
