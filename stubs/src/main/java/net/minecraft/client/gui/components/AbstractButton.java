// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractButton): written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public abstract void m_5691_(); // onPress
    @Override public void m_5716_(double mx, double my) { m_5691_(); }
    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Only the centred label is recorded; vanilla also draws the button background texture.
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
    /** Enter, space and keypad enter press a focused button. */
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_ || key != 257 && key != 32 && key != 335) return false;
        m_7435_(Minecraft.m_91087_().m_91106_()); m_5691_();
        return true;
    }
}
