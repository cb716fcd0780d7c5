/*
 * Shows a bold red warning in the middle of the screen for a limited number of ticks after the
 * server sends a mission warning. update starts the countdown once per attempt id, tick counts it
 * down, and render draws only while ticks remain and while ClientEvents and ClientCapture do not
 * suppress it.
 */
package com.syranor.client;

import com.syranor.MissionData;
import com.syranor.Network;
import com.syranor.Texts;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public final class MissionWarningOverlay {
    public static final String MESSAGE = "The disruptor is starting to recognize you... Run!";
    private static UUID attempt;
    private static int remaining;

    public static void update(Network.MissionWarning warning) {
        // A repeated packet for the same attempt cannot restart the countdown; after clear() sets
        // attempt to null, any warning starts fresh.
        if (warning.attempt().equals(attempt)) return;
        attempt = warning.attempt();
        // Clamped to 0..WARNING_DURATION, so a negative tick count shows nothing.
        remaining = Math.max(0, Math.min(MissionData.WARNING_DURATION, warning.ticks()));
    }

    public static void clear() { remaining = 0; attempt = null; }
    static boolean active() { return remaining > 0; }
    static void tick() { if (remaining > 0) remaining--; }

    static void render(GuiGraphics g) {
        if (!active() || ClientEvents.endingActive() || ClientCapture.suppressHands()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Text scale follows screen width: a width of 440 gives 2.0, narrow screens stop at 1.2
        // and wide ones at 2.4.
        float scale = Math.min(2.4F, Math.max(1.2F, g.m_280182_() / 220F));
        MutableComponent text = Texts.c(MESSAGE).m_130940_(ChatFormatting.BOLD);
        // The wrap width is in unscaled font units, so the width minus a 12-unit margin on each
        // side is divided by the scale, with 60 as the floor.
        List<FormattedCharSequence> lines = mc.f_91062_.m_92923_(text, Math.max(60, (int) ((g.m_280182_() - 24) / scale)));
        g.m_280168_().m_85836_();
        // Lifting the origin by half the scaled block height (12 units per line, times scale,
        // halved) centres the wrapped lines vertically.
        g.m_280168_().m_252880_(g.m_280182_() / 2F, g.m_280206_() / 2F - lines.size() * 6F * scale, 100);
        g.m_280168_().m_85841_(scale, scale, 1F);
        int y = 0;
        for (FormattedCharSequence line : lines) {
            int x = -mc.f_91062_.m_92724_(line) / 2;
            // Eight dark copies, each offset by one unit, form an outline that the red text is
            // then drawn over.
            for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++) if (dx != 0 || dy != 0) {
                g.m_280649_(mc.f_91062_, line, x + dx, y + dy, 0xff100303, false);
            }
            g.m_280649_(mc.f_91062_, line, x, y, 0xffff2525, false);
            y += 12;
        }
        g.m_280168_().m_85849_();
    }
}
