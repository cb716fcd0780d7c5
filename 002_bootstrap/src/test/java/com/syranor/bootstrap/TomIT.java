package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A player with a bed meets Tom at the day's attempt; after a restart he speaks, the radio yields to him, he asks and "yes" lets him stay. */
class TomIT {
    @TempDir Path dir;

    /**
     * Reads the saved file on each call, so it shows the state as of the last quit.
     */
    private CompoundTag tom() throws Exception { return NbtIo.m_128937_(dir.resolve("saves/New World/data/syranor_lost_team.dat").toFile()).m_128469_("data"); }

    @Test void tomComesToAPlayerWithABedSpeaksAsksAndStays() throws Exception {
        GameRun game = new GameRun(dir);
        String first = game.client(GameRun.lines(GameRun.NEW_WORLD, "chat /setblock 2 64 0 minecraft:red_bed[part=foot,facing=north]",
                "chat /setblock 2 64 -1 minecraft:red_bed[part=head,facing=north]", "useon 2 64 0", "chat /time set 26380", "ticks 400", "quit"));
        assertTrue(first.contains("[to Player] Respawn point set"), first);
        // This is read after the first client quits, from the world's saved data.
        assertEquals("WAITING_FOR_INTERACTION", tom().m_128461_("State"), first); // spawned and walked over
        // The player and Tom are placed next to each other so that "use" reaches him.
        String second = game.client("click Singleplayer", "click New World", "click Play Selected World", "ticks 150", "tp 0.5 64 0.5 0 0",
                "chat /tp @e[type=syranor:tom] 0 64 2", "ticks 5", "use", "ticks 5", "key J", "ticks 2", "hud", // a click or "yes" while he speaks is ignored: one more each for a slow machine
                "ticks 350", "use", "ticks 100", "use", "ticks 400", "chat yes", "ticks 60", "chat yes", "ticks 100", "quit");
        for (String line : new String[] {"<Tom> Hello there!", "\"Tom is talking.\"", "<Tom> It's not safe for me out here alone.", "[to Player] Type yes or no in chat to answer Tom.",
                "<Tom> Thank you!", "[broadcast] Player let Tom stay."}) assertTrue(second.contains(line), line + "\n" + second);
        // Pressing J while Tom talks must not start the radio introduction.
        assertFalse(second.contains("sound syranor:dialog_start"), second);
        // The accepted flag has to be in the save after quitting, not only shown in chat.
        assertTrue(tom().m_128471_("Accepted"), second);
    }
}
