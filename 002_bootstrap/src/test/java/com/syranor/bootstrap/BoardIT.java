package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/** On one run: the difficulty asked (cancelled once) at world creation; a crafted board placed, pictures pinned and drawn; the mission started, its GPS lost and recovered; the board broken. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BoardIT {
    /**
     * Static with the per-class lifecycle, so play() and every test share one game directory and
     * one run.
     */
    @TempDir static Path dir;
    /**
     * Starts true, so the first test fails if the marker never shows and the check never runs.
     */
    String out; boolean worldAfterCancel = true;
    String[] steps;

    /**
     * The marker is the screen dump typed right after ESCAPE cancels the difficulty prompt. At
     * that moment the action records whether a world folder was already written.
     */
    @BeforeAll void play() throws Exception {
        GameRun game = new GameRun(dir);
        out = game.run(GameRun.CLIENT, List.of("-Dhost.tickMillis=5"), "> screen: CreateWorldScreen", () -> worldAfterCancel = Files.exists(dir.resolve("saves/New World")),
            "click Singleplayer", "click Create New World", "click Allow Cheats: OFF", "click Create New World", "ticks 5", "key ESCAPE", "screen", "click Create New World", "ticks 5", "click NORMAL", "ticks 150",
            "chat /give @s minecraft:oak_planks 2", "chat /give @s minecraft:stick 2", "ticks 2", "key E", "slotclick 38", "slotclick 1 1", "slotclick 2 1", "slotclick 39", "slotclick 3 1", "slotclick 4 1",
            "ticks 1", "slotclick 0", "slotclick 38", "key ESCAPE", "slot 2", "useon 3 63 0", "ticks 3", "chat /phe giveallphotos", "ticks 3",
            "useon 3 64 0", "ticks 3", "click Add Picture", "mouse 80 100", "click Confirm", "ticks 5", "screen", "ticks 250", "click Add all picture autoamactially", "ticks 5", "screen",
            "chat /phe giveallphotos", "ticks 3", "click Add Picture", "mouse 80 100", "click Confirm", "ticks 5", "screen", "click Cancel", "click Start End Mission", "ticks 5", "screen", "inv",
            "useon 3 64 0", "ticks 3", "screen", "key ESCAPE", "key E", "slotclick 14", "slotclick -999", "key ESCAPE", "ticks 3",
            "useon 3 64 0", "ticks 3", "click Recover GPS", "ticks 5", "screen", "ticks 1200", "click Recover GPS", "ticks 5", "screen",
            "chat /kill @e[type=minecraft:item]", "ticks 3", "click Recover GPS", "ticks 5", "screen", "key E", "slotclick 14", "slotclick 36", "slotclick 14", "key ESCAPE",
            "attack 3 64 0", "ticks 5", "tp 3.5 64 0.5", "ticks 10", "inv", "slot 0", "use", "ticks 3", "quit");
        // steps[i] begins at the output of the i-th "screen" line, and steps[0] is everything
        // before the first one. Adding or removing a "screen" line shifts every later index.
        steps = out.split("> screen: ");
    }

    @Test void theChosenDifficultyIsSavedBeforeTheWorldOpensAndACancelLeavesNoWorld() throws Exception {
        assertFalse(worldAfterCancel, out);
        assertTrue(steps[1].startsWith("CreateWorldScreen") && out.contains("saved=NORMAL, active=NORMAL, requirement=6/12, dedicated=false"), out);
        assertEquals("NORMAL", NbtIo.m_128937_(dir.resolve("saves/New World/data/syranor_difficulty.dat").toFile()).m_128469_("data").m_128461_("Mode"));
    }

    @Test void aCraftedBoardTakesOnePictureAndDrawsItThenAllAndRefusesADuplicate() {
        assertTrue(out.contains("[advancement] syranor:craft_notice_board done"), out);
        assertTrue(steps[2].startsWith("BoardScreen") && steps[2].contains("text \"Evidence Collected: 1/12\"") && steps[2].contains("text \"Picture added.\""), steps[2]);
        assertTrue(steps[3].contains("image minecraft:dynamic/phe/") && !steps[3].contains("Image unavailable"), steps[3]);
        assertTrue(steps[3].contains("text \"Evidence Collected: 12/12\"") && steps[3].contains("button \"Start End Mission\"\n"), steps[3]);
        assertTrue(steps[4].contains("text \"Evidence already collected.\""), steps[4]);
        // The last inventory dump, taken after the board was broken and its drop picked up.
        String broken = out.substring(out.lastIndexOf("> inventory of Player"));
        // A split length of 3 means "Picture-Lenore" appears exactly twice in that dump.
        assertTrue(broken.contains("x syranor:corkboard") && broken.split("Picture-Lenore").length == 3, broken);
        assertTrue(out.contains("This GPS is not assigned to your current mission."), out.substring(out.lastIndexOf("> inventory of Player")));
    }

    @Test void startGivesAnAssignedGpsLocksTheBoardAndALostGpsComesBackOnlyWhenGoneAfterAMinute() {
        // steps[5] is the dump after Start End Mission; "none (in game)" means the board closed
        // itself.
        assertTrue(steps[5].startsWith("none (in game)") && out.contains("[advancement] syranor:ready_to_leave done"), steps[5]);
        assertTrue(steps[5].contains("x syranor:gps_signal_device \"GPS Signal Device\" [Right-click to signal evacuation., Survive for 90 seconds., Assigned to Player]"), steps[5]);
        assertTrue(steps[6].contains("button \"Add Picture\" (inactive)") && steps[6].contains("button \"Recover GPS\"\n"), steps[6]);
        // The GPS was thrown out of the inventory (slot click -999) just before this dump, well
        // under a minute earlier.
        assertTrue(steps[7].contains("text \"Wait one minute before recovering a lost GPS.\""), steps[7]);
        // After 1200 ticks the dropped GPS still lies in the world, so recovery is refused for a
        // different reason.
        assertTrue(steps[8].contains("text \"Your GPS is still dropped in the world. Recover that device.\""), steps[8]);
        // The reply to /kill falls inside steps[8] because it is printed after that dump and
        // before the next.
        assertTrue(steps[8].contains("[to Player] Killed 1 entities") && steps[9].startsWith("none (in game)"), steps[9]);
        assertTrue(steps[9].contains("0: 1 x syranor:gps_signal_device"), steps[9]);
    }
}
