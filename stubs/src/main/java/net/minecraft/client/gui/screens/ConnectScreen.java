// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.ConnectScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    private final Screen parent;
    private Component f_95687_ = Component.m_237113_("Connecting to the server..."); // status
    public ConnectScreen(Screen parent, Component connectFailedTitle) { super(Component.m_237113_("")); this.parent = parent; } // connectFailedTitle: vanilla's title when the connection fails
    @Override protected void m_7856_() {
        // Cancel only goes back to the parent here, while Minecraft's Cancel also aborts the
        // pending connection.
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> f_96541_.m_91152_(parent)).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 132, 200, 20).m_253136_());
    }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_95687_, f_96543_ / 2, f_96544_ / 2 - 50, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_6913_() { return false; }
}
