// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractWidget): written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int f_93618_, f_93619_; // width, height
    private int x, y; private Component message; private Tooltip tooltip; private boolean focused;
    protected boolean f_93622_; // isHovered
    public boolean f_93623_ = true, f_93624_ = true; // active, visible
    public AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message; }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        // After this call vanilla also updates and shows the set tooltip; this stub never displays
        // it.
        m_87963_(g, mouseX, mouseY, partialTick);
    }
    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick); // renderWidget
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public void m_93674_(int width) { f_93618_ = width; }
    public void setHeight(int height) { f_93619_ = height; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public Tooltip m_278622_() { return tooltip; }
    public boolean m_198029_() { return f_93622_ || focused; } // isHoveredOrFocused
    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_5953_(double mx, double my) { return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    @Override public boolean m_6375_(double mx, double my, int button) { // mouseClicked
        if (button != 0 || !m_5953_(mx, my)) return false;
        m_7435_(Minecraft.m_91087_().m_91106_()); m_5716_(mx, my);
        return true;
    }
    public void m_5716_(double mx, double my) {} // onClick
    public void m_7435_(SoundManager sounds) { sounds.m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1F)); } // playDownSound
}
