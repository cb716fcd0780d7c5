// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.multiplayer.ServerSelectionList): written from the mod's callers.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;

public class ServerSelectionList extends ObjectSelectionList<ServerSelectionList.Entry> {
    /**
     * The screen argument is dropped, so selecting an entry never reaches the screen, while
     * Minecraft's list tells its screen so it can update the Join Server button.
     */
    public ServerSelectionList(JoinMultiplayerScreen screen, Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) { super(minecraft, width, height, y0, y1, itemHeight); }
    @Override public int m_5759_() { return 305; }
    public abstract static class Entry extends ObjectSelectionList.Entry<Entry> {}
    public class OnlineServerEntry extends Entry {
        private final String name, ip;
        public OnlineServerEntry(String name, String ip) { this.name = name; this.ip = ip; }
        @Override public boolean m_6375_(double x, double y, int button) { m_6987_(this); return true; }
        @Override public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            g.m_280056_(f_93386_.f_91062_, name, left + 35, top + 1, 0xFFFFFF, false);
            g.m_280056_(f_93386_.f_91062_, ip, left + 35, top + 12, 0x808080, false);
        }
    }
}
