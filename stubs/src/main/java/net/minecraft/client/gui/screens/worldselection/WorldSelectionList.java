// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.worldselection.WorldSelectionList): written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;

/** The saved worlds, one row each; a click selects, a second click within 250 ms (or on the icon) plays. */
public class WorldSelectionList extends ObjectSelectionList<WorldSelectionList.Entry> {
    private final SelectWorldScreen screen;
    public WorldSelectionList(SelectWorldScreen screen, Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        super(minecraft, width, height, y0, y1, itemHeight); this.screen = screen;
        if (minecraft.m_231466_() != null) for (String folder : minecraft.m_231466_().levels()) m_7085_(new WorldListEntry(folder));
    }
    @Override public int m_5759_() { return 270; }
    @Override public void m_6987_(Entry entry) { super.m_6987_(entry); screen.m_276122_(entry != null); }
    public abstract static class Entry extends ObjectSelectionList.Entry<Entry> {}
    public final class WorldListEntry extends Entry {
        private final String folder; private long lastClickTime;
        public WorldListEntry(String folder) { this.folder = folder; }
        @Override public net.minecraft.network.chat.Component m_142172_() { return net.minecraft.network.chat.Component.m_237113_(folder); }
        public void m_101704_() { f_93386_.m_231466_().m_233133_(screen, folder); } // joinWorld
        @Override public boolean m_6375_(double x, double y, int button) {
            m_6987_(this);
            if (x - m_5747_() <= 32 || System.currentTimeMillis() - lastClickTime < 250L) { m_101704_(); return true; }
            lastClickTime = System.currentTimeMillis(); return true;
        }
        /**
         * Only the folder name is drawn, at the spot vanilla uses for the world's name; vanilla
         * also draws the world icon and two more lines of details from the level summary.
         */
        @Override public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            g.m_280056_(f_93386_.f_91062_, folder, left + 35, top + 1, 0xFFFFFF, false);
        }
    }
}
