// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.GenericDirtMessageScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class GenericDirtMessageScreen extends Screen {
    public GenericDirtMessageScreen(Component message) { super(message); }
    @Override public boolean m_6913_() { return false; }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280039_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 70, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
