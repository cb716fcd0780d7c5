// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.multiplayer.SafetyScreen): written from the mod's callers.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The online-play warning shown before the server list. */
public class SafetyScreen extends Screen {
    private final Screen previous;
    public SafetyScreen(Screen previous) { super(Component.m_237113_("Multiplayer Warning")); this.previous = previous; }
    @Override protected void m_7856_() {
        // Proceed only opens the server list here, while Minecraft's can also set and save the
        // option that skips this warning next time.
        m_142416_(Button.m_253074_(Component.m_237113_("Proceed"), b -> f_96541_.m_91152_(new JoinMultiplayerScreen(previous))).m_252987_(f_96543_ / 2 - 155, f_96544_ - 40, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> m_7379_()).m_252987_(f_96543_ / 2 + 5, f_96544_ - 40, 150, 20).m_253136_());
    }
    @Override public void m_7379_() { f_96541_.m_91152_(previous); }
}
