// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.TitleScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { this(false); }
    public TitleScreen(boolean fading) { super(Component.m_237113_("Title Screen")); } // fading: vanilla fades its logo in
    @Override protected void m_7856_() {
        int y = f_96544_ / 4 + 48;
        m_142416_(Button.m_253074_(Component.m_237113_("Singleplayer"), b -> f_96541_.m_91152_(new SelectWorldScreen(this))).m_252987_(f_96543_ / 2 - 100, y, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Multiplayer"), b -> f_96541_.m_91152_(f_96541_.f_91066_.f_92083_ ? new JoinMultiplayerScreen(this) : new SafetyScreen(this)))
            .m_252987_(f_96543_ / 2 - 100, y + 24, 200, 20).m_253136_()).f_93623_ = f_96541_.m_91400_();
        m_142416_(Button.m_253074_(Component.m_237113_("Options..."), b -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_))).m_252987_(f_96543_ / 2 - 100, y + 84, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Quit Game"), b -> f_96541_.m_91395_()).m_252987_(f_96543_ / 2 + 2, y + 84, 98, 20).m_253136_());
    }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { // render
        // The version text is fixed here, while Minecraft builds it from the running game's
        // version and branding.
        g.m_280056_(f_96547_, "Minecraft 1.20.1", 2, f_96544_ - 10, 0xFFFFFF, true);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_6375_(double x, double y, int button) { return super.m_6375_(x, y, button); } // mouseClicked
    @Override public void m_7861_() {} // removed: vanilla closes its Realms notification screen here
    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }
}
