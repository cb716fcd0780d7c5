/*
 * Runs one client session that shows the HUD, opens the inventory, clicks slot 46, prints the
 * inventory, presses J and prints the HUD twice more, then reads the saved radio data. The output
 * is split on the hud prints: the first part must show the incoming notice and an inventory
 * without the radio, the second the first subtitle and its start sound, the third, 2600 ticks
 * later, none of these. The saved first player entry must list dialog_start as heard.
 */
package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The first-login notice, the locked radio slot, and J playing the introduction with its subtitles to its end (saved as heard). */
class RadioIT {
    @TempDir Path dir;

    @Test void theRadioAnnouncesThenPlaysTheIntroductionToItsEnd() throws Exception {
        String out = new GameRun(dir).client(GameRun.lines(GameRun.NEW_WORLD, "ticks 50", "hud", "key E", "ticks 1", "slotclick 46", "key ESCAPE", "inv",
                "key J", "ticks 20", "hud", "ticks 2600", "hud", "quit"));
        String[] hud = out.split("> hud\n");
        // Three hud prints give four parts; part zero is everything before the first and is not
        // checked.
        assertEquals(4, hud.length, out);
        assertTrue(hud[1].contains("\"Incoming\"") && hud[1].contains("\"!\""), hud[1]);
        // The inventory print follows the first hud print, so it lies inside this part.
        String inv = hud[1].substring(hud[1].indexOf("> inventory of Player"));
        assertTrue(inv.contains("0: 1 x syranor:camera") && inv.contains("1: 1 x syranor:guide") && !inv.contains("mission_radio"), inv);
        assertTrue(hud[2].contains("\"This is your Mission Operator. You are stranded out there.\"") && hud[2].contains("sound syranor:dialog_start"), hud[2]);
        assertFalse(hud[3].contains("Mission Operator") || hud[3].contains("\"!\"") || hud[3].contains("dialog_start"), hud[3]);
        CompoundTag radio = NbtIo.m_128937_(dir.resolve("saves/New World/data/syranor_radio.dat").toFile()).m_128469_("data").m_128437_("Players", 10).m_128728_(0);
        assertEquals("dialog_start", radio.m_128437_("Heard", 8).m_128778_(0));
    }
}
