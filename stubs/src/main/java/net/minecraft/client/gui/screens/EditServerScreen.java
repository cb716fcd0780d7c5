// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.EditServerScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** The server entry form; the stand-in has no text boxes, so "Done" stays inactive. */
public class EditServerScreen extends Screen {
    private final Screen lastScreen;
    public EditServerScreen(Screen lastScreen) { super(Component.m_237113_("Edit Server Info")); this.lastScreen = lastScreen; }
    @Override protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> {}).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 96 + 18, 200, 20).m_253136_()).f_93623_ = false;
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_()).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 120 + 18, 200, 20).m_253136_());
    }
    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}
