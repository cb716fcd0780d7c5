/*
 * Overlay screen that only draws a black fill whose opacity follows ClientEvents.fadeAlpha() each
 * frame. It has no widgets of its own.
 */
package com.syranor.client;

import com.syranor.Texts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

final class FadeScreen extends Screen {
    FadeScreen() { super(Texts.c("Extraction")); }
    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int alpha = (int)(255 * ClientEvents.fadeAlpha());
        // The alpha goes in the top byte with zero RGB, so the fill is black. For example,
        // fadeAlpha .5 gives 127, or 0x7F000000. Nothing is drawn at 0.
        if (alpha > 0) graphics.m_280509_(0, 0, f_96543_, f_96544_, alpha << 24);
    }
}
