// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractSelectionList): written from the mod's callers.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/** A scrolling list of rows of equal height between y0 and y1 (rows start 4 px below the top). */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractContainerEventHandler implements Renderable, NarratableEntry {
    protected final Minecraft f_93386_; protected final int f_93387_; // minecraft, itemHeight
    protected int f_93388_, f_93390_, f_93391_, f_93392_, f_93393_; // width, y0, y1, x1, x0
    private final List<E> children = new ArrayList<>();
    private double scrollAmount; private E selected;
    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        f_93386_ = minecraft; f_93388_ = width; f_93390_ = y0; f_93391_ = y1; f_93387_ = itemHeight; f_93393_ = 0; f_93392_ = width;
    }
    @Override public final List<E> m_6702_() { return children; }
    /**
     * Does nothing in this stub, whereas vanilla's setRenderBackground turns the list's background
     * drawing on or off.
     */
    public void m_93488_(boolean render) { } // setRenderBackground
    /**
     * Does nothing in this stub, whereas vanilla's setRenderTopAndBottom turns the shaded top and
     * bottom bands on or off.
     */
    public void m_93496_(boolean render) { } // setRenderTopAndBottom
    public double m_93517_() { return scrollAmount; } // getScrollAmount
    public void m_93410_(double amount) { scrollAmount = Math.max(0, Math.min(amount, m_93518_())); } // setScrollAmount
    public int m_93518_() { return Math.max(0, children.size() * f_93387_ + 4 - (f_93391_ - f_93390_ - 4)); } // getMaxScroll
    public int m_5759_() { return 220; } // getRowWidth
    public int m_5747_() { return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2; } // getRowLeft
    public int m_93520_() { return m_5747_() + m_5759_(); } // getRowRight
    public int getTop() { return f_93390_; }
    public int getBottom() { return f_93391_; }
    public E m_93511_() { return selected; } // getSelected
    public void m_6987_(E entry) { selected = entry; } // setSelected
    protected int m_7085_(E entry) { children.add(entry); return children.size() - 1; } // addEntry
    protected int m_7610_(int index) { return f_93390_ + 4 - (int) scrollAmount + index * f_93387_; } // getRowTop
    protected E m_93412_(double x, double y) { // getEntryAtPosition
        int offset = (int) Math.floor(y - f_93390_) + (int) scrollAmount - 4, row = offset / f_93387_;
        return x >= m_5747_() && x <= m_93520_() && offset >= 0 && row < children.size() ? children.get(row) : null;
    }
    @Override public boolean m_5953_(double x, double y) { return y >= f_93390_ && y <= f_93391_ && x >= f_93393_ && x <= f_93392_; }
    /**
     * Only a click on a row is handled, whereas vanilla's mouseClicked also starts scrollbar
     * dragging and handles clicks on the header.
     */
    @Override public boolean m_6375_(double x, double y, int button) {
        E entry = m_5953_(x, y) ? m_93412_(x, y) : null;
        if (entry == null || !entry.m_6375_(x, y, button)) return false;
        m_7522_(entry); m_7897_(true); return true;
    }
    @Override public boolean m_6050_(double x, double y, double delta) { m_93410_(scrollAmount - delta * f_93387_ / 2.0); return true; }
    /**
     * Only the visible rows are drawn, whereas vanilla also draws the background, the top and
     * bottom shading, the selection outline and the scrollbar.
     */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < children.size(); i++) {
            int top = m_7610_(i);
            if (top + f_93387_ >= f_93390_ && top <= f_93391_)
                children.get(i).m_6311_(g, i, top, m_5747_(), m_5759_(), f_93387_ - 4, mouseX, mouseY, m_93412_(mouseX, mouseY) == children.get(i), partialTick);
        }
    }
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick); // render
        @Override public void m_93692_(boolean focused) { }
        public net.minecraft.network.chat.Component m_142172_() { return net.minecraft.network.chat.Component.m_237119_(); } // getNarration: the row's text
    }
    /** A typed click on a row (the host's "click LABEL"), where the mouse would press it. */
    public boolean clickEntry(E entry) { int i = children.indexOf(entry); return i >= 0 && m_6375_(m_5747_() + 40, m_7610_(i) + 2, 0); }
}
