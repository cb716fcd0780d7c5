// Stand-in for Forge 47 (net.minecraftforge.client.gui.ModListScreen): the "Mods" screen with a Done button back to its parent.
package net.minecraftforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModListScreen extends Screen {
    private final Screen parentScreen;
    public ModListScreen(Screen parentScreen) { super(Component.m_237113_("Mods")); this.parentScreen = parentScreen; }
    @Override protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> m_7379_()).m_252987_(f_96543_ / 2 - 100, f_96544_ - 28, 200, 20).m_253136_());
    }
    @Override public void m_7379_() { f_96541_.m_91152_(parentScreen); }
}
