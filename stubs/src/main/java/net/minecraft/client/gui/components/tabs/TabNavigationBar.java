// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.tabs.TabNavigationBar): written from the mod's callers.
package net.minecraft.client.gui.components.tabs;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** The row of tab buttons across the top of a screen; one tab is selected. */
public class TabNavigationBar extends AbstractContainerEventHandler implements Renderable, GuiEventListener, NarratableEntry {
    private final List<TabButton> tabButtons = new ArrayList<>(); private int selected;
    public TabNavigationBar(int width, Component... tabs) {
        int w = (Math.min(400, width) - 28) / Math.max(1, tabs.length), x = (width - w * tabs.length) / 2;
        for (int i = 0; i < tabs.length; i++) { TabButton b = new TabButton(this, i, tabs[i], w, 24); b.m_252865_(x + i * w); tabButtons.add(b); }
    }
    @Override public List<? extends GuiEventListener> m_6702_() { return tabButtons; }
    public int selected() { return selected; }
    /**
     * Takes no sound flag and plays no click, whereas vanilla's selectTab(index, playClickSound)
     * plays the button click when asked; an out-of-range index leaves the selection unchanged.
     */
    public void selectTab(int index) { if (index >= 0 && index < tabButtons.size()) selected = index; }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { for (TabButton b : tabButtons) b.m_88315_(g, mouseX, mouseY, partialTick); }
    @Override public boolean m_5953_(double x, double y) { return y >= 0 && y < 24; }
}
