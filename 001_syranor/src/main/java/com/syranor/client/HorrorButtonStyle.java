/*
 * Draws a button look onto any AbstractWidget: a dark translucent fill, a grey outline, a red bar
 * on the left edge and left-aligned text that wraps or shrinks to fit. A hover value eases toward
 * 1 while the widget is active and m_198029_ is true, and toward 0 otherwise. Colours, the bar, a
 * ">" marker and a small text shift all follow that value, so one style instance belongs to one
 * widget.
 */
package com.syranor.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.util.FormattedCharSequence;

public final class HorrorButtonStyle {
    private float hover;
    private long lastFrame = System.nanoTime();

    public void render(GuiGraphics g, AbstractWidget widget) {
        int width = widget.m_5711_();
        int height = widget.m_93694_();
        boolean active = widget.f_93623_;
        long now = System.nanoTime();
        // The frame gap is capped at 0.1 s, so after a pause the easing factor of min(1,
        // elapsed*12) becomes 1 and hover snaps to its target; at 60 fps the factor is about 0.2
        // per frame.
        float elapsed = Math.min(0.1F, (now - lastFrame) / 1_000_000_000.0F);
        lastFrame = now;
        hover += ((active && widget.m_198029_() ? 1.0F : 0.0F) - hover)
                * Math.min(1.0F, elapsed * 12.0F);

        int x = widget.m_252754_();
        int y = widget.m_252907_();
        // The fill alpha runs from 105 at rest to 147 at full hover.
        int alpha = 105 + (int) (hover * 42.0F);
        g.m_280509_(x, y, x + width, y + height, (alpha << 24) | 0x0B0D0D);
        // The outline grey goes from 138 to 205 while active and stays at 75 when inactive; the
        // blue channel is 7 lower.
        int c = active ? (int) (138.0F + hover * 67.0F) : 75;
        g.m_280637_(x, y, width, height, 0xD0000000 | c << 16 | c << 8 | c - 7);
        if (hover > 0.02) g.m_280509_(x, y + 2, x + 2, y + height - 2, ((int) (hover * 230.0F) << 24) | 0xA14335);

        Font font = Minecraft.m_91087_().f_91062_;
        List<FormattedCharSequence> lines = font.m_92923_(widget.m_6035_(), Math.max(1, width - 22));
        // The text wraps at width-22 and scales so its 9-px lines fit within height-6. Example:
        // height 20 with two lines gives 14/18 ≈ 0.78.
        float scale = Math.min(1.0F, (height - 6.0F) / Math.max(9, lines.size() * 9));
        // Below 0.8 the text is too cramped, so it is drawn as one unwrapped line scaled to fit
        // width-16 instead.
        if (scale < 0.8F) {
            scale = Math.min(1.0F, (width - 16.0F) / Math.max(1, font.m_92852_(widget.m_6035_())));
            lines = List.of(widget.m_6035_().m_7532_());
        }
        float ty = y + (height - lines.size() * 9 * scale) / 2.0F;
        if (hover > 0.25) g.m_280056_(font, ">", x + 4, y + (height - 9) / 2, 0xFFCECFC6, false);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + 12 + (int) (hover * 2.0F), ty, 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        int yy = 0;
        for (FormattedCharSequence line : lines) {
            g.m_280649_(font, line, 0, yy, active ? 0xFFE0E0D6 : 0xFF777A74, false);
            yy += 9;
        }
        g.m_280168_().m_85849_();
    }
}
