// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.ConfirmScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected final Consumer<Boolean> f_95649_; private final Component message; // callback
    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) { super(title); f_95649_ = callback; this.message = message; }
    /**
     * With no render override, this stub draws neither the title nor the message, both of which
     * Minecraft's ConfirmScreen shows above its buttons.
     */
    @Override protected void m_7856_() {
        int y = Math.min(90 + f_96547_.m_92923_(message, f_96543_ - 50).size() * 9, f_96544_ - 24);
        m_142416_(Button.m_253074_(Component.m_237113_("Yes"), b -> f_95649_.accept(true)).m_252987_(f_96543_ / 2 - 155, y, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("No"), b -> f_95649_.accept(false)).m_252987_(f_96543_ / 2 + 5, y, 150, 20).m_253136_());
    }
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) { if (key == 256) { f_95649_.accept(false); return true; } return super.m_7933_(key, scanCode, modifiers); }
}
