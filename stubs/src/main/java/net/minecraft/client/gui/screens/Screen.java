// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.Screen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component f_96539_; // title
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font
    public int f_96543_, f_96544_; // width, height
    protected Screen(Component title) { f_96539_ = title; }
    public Component m_96636_() { return f_96539_; } // getTitle
    @Override public List<? extends GuiEventListener> m_6702_() { return children; }
    /** Sets the client and size, rebuilds the widgets through {@link #m_7856_()}, then posts ScreenEvent.Init.Post. */
    public final void m_6575_(Minecraft minecraft, int width, int height) { // init
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        // Forge also posts a cancelable ScreenEvent.Init.Pre before the widgets are built, but
        // this stub posts only Post, so listeners can neither come before nor stop the rebuild.
        m_169413_(); m_7522_(null);
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::m_169411_));
    }
    protected void m_7856_() {} // init
    public void m_86600_() {} // tick
    public void m_7861_() {} // removed
    public boolean m_7043_() { return true; } // isPauseScreen
    public boolean m_6913_() { return true; } // shouldCloseOnEsc
    public void m_7379_() { f_96541_.m_91152_(null); } // onClose
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) { renderables.add(widget); children.add(widget); return widget; } // addRenderableWidget
    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) { children.add(widget); return widget; } // addWidget
    protected void m_169411_(GuiEventListener widget) { if (widget instanceof Renderable r) renderables.remove(r); children.remove(widget); } // removeWidget
    protected void m_169413_() { renderables.clear(); children.clear(); } // clearWidgets
    private void addEventWidget(GuiEventListener widget) { if (widget instanceof Renderable r) renderables.add(r); children.add(widget); }
    /** Draws the widgets between the Forge ScreenEvent.Render.Pre (cancelable) and Post. */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Forge posts these events from outside the screen, around its render call, but here they
        // fire inside it, so a subclass that draws before calling super draws ahead of Pre, even
        // when Pre is canceled.
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(this, g, mouseX, mouseY, partialTick))) return;
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(g, mouseX, mouseY, partialTick);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(this, g, mouseX, mouseY, partialTick));
    }
    public void m_280273_(GuiGraphics g) { // renderBackground
        if (f_96541_.f_91073_ == null) { m_280039_(g); return; }
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, g));
    }
    public void m_280039_(GuiGraphics g) { // renderDirtBackground
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, g));
    }
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) { // keyPressed
        if (key == 256 && m_6913_()) { m_7379_(); return true; }
        return super.m_7933_(key, scanCode, modifiers);
    }
    @Override public String toString() { return getClass().getSimpleName() + "[" + f_96539_.getString() + "]"; }
}
