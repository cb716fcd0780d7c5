// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.ProgressScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A header, a stage and a percentage, as the progress listener calls report them. */
public class ProgressScreen extends Screen {
    private Component f_96506_, f_96507_; private int f_96508_; private boolean stop; // header, stage, progress
    private final boolean clearScreenAfterStop;
    public ProgressScreen(boolean clearScreenAfterStop) { super(Component.m_237113_("")); this.clearScreenAfterStop = clearScreenAfterStop; }
    @Override public boolean m_6913_() { return false; }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (stop) { if (clearScreenAfterStop) f_96541_.m_91152_(null); return; }
        m_280273_(g);
        if (f_96506_ != null) g.m_280653_(f_96547_, f_96506_, f_96543_ / 2, 70, 0xFFFFFF);
        if (f_96507_ != null && f_96508_ != 0) g.m_280653_(f_96547_, Component.m_237113_(f_96507_.getString() + " " + f_96508_ + "%"), f_96543_ / 2, 90, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
