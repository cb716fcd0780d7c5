// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen): written from the mod's callers.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DirectJoinServerScreen;
import net.minecraft.client.gui.screens.EditServerScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The server list; the stand-in keeps no saved servers and has no network client. */
public class JoinMultiplayerScreen extends Screen {
    private final Screen lastScreen; private ServerSelectionList serverSelectionList; private Button selectButton;
    public JoinMultiplayerScreen(Screen lastScreen) { super(Component.m_237113_("Play Multiplayer")); this.lastScreen = lastScreen; }
    @Override protected void m_7856_() {
        serverSelectionList = m_7787_(new ServerSelectionList(this, f_96541_, f_96543_, f_96544_, 32, f_96544_ - 64, 36));
        // Pressing this does nothing in this stub, while Minecraft's Join Server connects to the
        // selected entry.
        selectButton = m_142416_(Button.m_253074_(Component.m_237113_("Join Server"), b -> {}).m_252987_(f_96543_ / 2 - 154, f_96544_ - 52, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Direct Connection"), b -> f_96541_.m_91152_(new DirectJoinServerScreen(this))).m_252987_(f_96543_ / 2 - 50, f_96544_ - 52, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Add Server"), b -> f_96541_.m_91152_(new EditServerScreen(this))).m_252987_(f_96543_ / 2 + 4 + 50, f_96544_ - 52, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Refresh"), b -> f_96541_.m_91152_(new JoinMultiplayerScreen(lastScreen))).m_252987_(f_96543_ / 2 + 4, f_96544_ - 28, 70, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_()).m_252987_(f_96543_ / 2 + 80, f_96544_ - 28, 75, 20).m_253136_());
        selectButton.f_93623_ = serverSelectionList.m_93511_() != null;
    }
    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}
