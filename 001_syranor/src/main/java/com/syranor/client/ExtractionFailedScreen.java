/*
 * Failure screen with a single button that closes it through m_7379_. Rendering fills a vertical
 * gradient, draws the title scaled to fit the width, and draws a centred, wrapped message under
 * it.
 */
package com.syranor.client;

import com.syranor.Texts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public final class ExtractionFailedScreen extends Screen {
    public ExtractionFailedScreen() { super(Texts.c("EXTRACTION FAILED")); }
    /**
     * The button sits 42 pixels below centre but never closer than 32 pixels to the bottom edge.
     */
    @Override protected void m_7856_() { m_142416_(new HorrorButton(f_96543_ / 2 - 95, Math.min(f_96544_ - 32, f_96544_ / 2 + 42), 190, 22, "Return to Game", this::m_7379_)); }
    @Override public boolean m_7043_() { return false; }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xF5090B0C, 0xF9140B0C);
        // The title is scaled to fit width − 36 and capped at 2. Math.max guards against a zero
        // title width. Width 200 with title width 100 gives 1.64.
        float scale = Math.min(2.0F, (f_96543_ - 36f) / Math.max(1, f_96547_.m_92852_(f_96539_)));
        graphics.m_280168_().m_85836_(); graphics.m_280168_().m_252880_(f_96543_ / 2f, f_96544_ / 2f - 42, 0); graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280653_(f_96547_, f_96539_, 0, 0, 0xFFC75548);
        graphics.m_280168_().m_85849_();
        int y = f_96544_ / 2 - 9;
        // Each wrapped line is centred on its own measured width.
        for (var line : f_96547_.m_92923_(Texts.c("The helicopter couldn't find you."), f_96543_ - 32)) { graphics.m_280649_(f_96547_, line, (f_96543_ - f_96547_.m_92724_(line)) / 2, y, 0xFFE5DFD5, true); y += 12; }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
