// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.TabButton): written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.network.chat.Component;

/**
 * Draws only the centred title, white when selected and grey otherwise, whereas vanilla's tab
 * button also draws the tab texture.
 */
public class TabButton extends AbstractWidget {
    private final TabNavigationBar bar; private final int index;
    public TabButton(TabNavigationBar bar, int index, Component title, int width, int height) { super(0, 0, width, height, title); this.bar = bar; this.index = index; }
    public boolean m_274319_() { return bar.selected() == index; } // isSelected
    @Override public void m_5716_(double mx, double my) { bar.selectTab(index); }
    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, m_274319_() ? 0xFFFFFF : 0xA0A0A0);
    }
}
