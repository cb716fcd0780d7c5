// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.AlertScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class AlertScreen extends Screen {
    private final Runnable callback; private final Component messageText;
    public AlertScreen(Runnable callback, Component title, Component messageText) { super(title); this.callback = callback; this.messageText = messageText; }
    @Override protected void m_7856_() {
        int lines = f_96547_.m_92923_(messageText, f_96543_ - 50).size();
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> callback.run()).m_252987_(f_96543_ / 2 - 100, Math.min(90 + lines * 9, f_96544_ - 24), 200, 20).m_253136_());
    }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Only the title is drawn here, while Minecraft's AlertScreen also draws the wrapped
        // message text under it.
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 70, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_6913_() { return false; }
}
