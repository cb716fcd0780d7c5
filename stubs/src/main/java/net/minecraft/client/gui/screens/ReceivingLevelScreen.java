// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.ReceivingLevelScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Shown while joining a world; closes once the level has arrived and the player exists (or after 30 s). */
public class ReceivingLevelScreen extends Screen {
    private final long createdAt = System.currentTimeMillis(); private boolean loadingPacketsReceived;
    public ReceivingLevelScreen() { super(Component.m_237113_("")); }
    public void m_7213_() { loadingPacketsReceived = true; } // loadingPacketsReceived
    @Override public void m_86600_() {
        if (System.currentTimeMillis() > createdAt + 30000L || loadingPacketsReceived && f_96541_.f_91074_ != null && f_96541_.f_91073_ != null) m_7379_();
    }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280039_(g);
        g.m_280653_(f_96547_, Component.m_237113_("Loading terrain..."), f_96543_ / 2, f_96544_ / 2 - 50, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return false; }
}
