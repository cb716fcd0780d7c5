// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.DeathScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath; private final boolean hardcore;
    public DeathScreen(Component causeOfDeath, boolean hardcore) { super(Component.m_237113_(hardcore ? "Game Over!" : "You Died!")); this.causeOfDeath = causeOfDeath; this.hardcore = hardcore; }
    @Override protected void m_7856_() {
        // Respawn closes the screen at once here, while Minecraft's only calls respawn and turns
        // the button off, and its buttons start inactive for the first 20 ticks.
        m_142416_(Button.m_253074_(Component.m_237113_(hardcore ? "Spectate World" : "Respawn"), b -> { f_96541_.f_91074_.m_7583_(); f_96541_.m_91152_(null); })
            .m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20).m_253136_());
        // Outside hardcore, Minecraft asks for confirmation before leaving; this stub leaves at
        // once.
        m_142416_(Button.m_253074_(Component.m_237113_("Title Screen"), b -> {
            if (f_96541_.f_91073_ != null) f_96541_.f_91073_.m_7462_();
            f_96541_.m_91320_(new GenericDirtMessageScreen(Component.m_237113_("Saving world")));
            f_96541_.m_91152_(new TitleScreen());
        }).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 96, 200, 20).m_253136_());
    }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 30, 0xFFFFFF);
        if (causeOfDeath != null) g.m_280653_(f_96547_, causeOfDeath, f_96543_ / 2, 85, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return false; }
}
