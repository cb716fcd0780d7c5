// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.OptionsScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;
    public OptionsScreen(Screen lastScreen, Options options) { super(Component.m_237113_("Options")); this.lastScreen = lastScreen; } // options: what vanilla's option buttons edit
    @Override protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> f_96541_.m_91152_(lastScreen)).m_252987_(f_96543_ / 2 - 100, f_96544_ / 6 + 168, 200, 20).m_253136_());
    }
    /**
     * Nothing is saved on close here, while Minecraft's OptionsScreen saves the options when it is
     * removed.
     */
    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}
