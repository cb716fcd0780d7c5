// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen): written from the mod's callers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** A container screen: the menu's slots laid out in a 176x166 panel centred on the screen; clicks go to the menu. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_; // imageWidth, imageHeight, leftPos, topPos
    protected final T f_97732_; // menu
    protected Slot f_97734_; // hoveredSlot
    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) { super(title); f_97732_ = menu; }
    @Override protected void m_7856_() { f_97735_ = (f_96543_ - f_97726_) / 2; f_97736_ = (f_96544_ - f_97727_) / 2; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }
    public Slot getSlotUnderMouse() { return f_97734_; }
    private Slot findSlot(double x, double y) {
        for (Slot slot : f_97732_.f_38839_) if (x >= f_97735_ + slot.f_40220_ - 1 && x < f_97735_ + slot.f_40220_ + 17 && y >= f_97736_ + slot.f_40221_ - 1 && y < f_97736_ + slot.f_40221_ + 17) return slot;
        return null;
    }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        f_97734_ = findSlot(mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_6375_(double x, double y, int button) {
        if (super.m_6375_(x, y, button)) return true;
        Slot slot = findSlot(x, y);
        f_97734_ = slot;
        boolean outside = x < f_97735_ || y < f_97736_ || x >= f_97735_ + f_97726_ || y >= f_97736_ + f_97727_;
        if (slot == null && !outside) return false;
        m_6597_(slot, slot != null ? slot.f_40219_ : -999, button, ClickType.PICKUP);
        return true;
    }
    /** The click goes to the client menu and, as vanilla's packet, to the server's. */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) { // slotClicked
        if (slot != null) slotId = slot.f_40219_;
        if (f_96541_.connection != null) f_96541_.connection.clickSlot(f_96541_.f_91074_, slotId, button, type); else f_97732_.m_150399_(slotId, button, type, f_96541_.f_91074_);
    }
    /** A typed click on the menu's slot index (the host's "slotclick N"), through slotClicked as a mouse click would go. */
    public void clickSlot(int index, int button, ClickType type) { m_6597_(index >= 0 && index < f_97732_.f_38839_.size() ? f_97732_.m_38853_(index) : null, index, button, type); }
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (super.m_7933_(key, scanCode, modifiers)) return true;
        if (f_96541_.f_91066_.f_92092_.m_90832_(key, scanCode)) { m_7379_(); return true; }
        return false;
    }
    @Override public boolean m_7043_() { return false; }
}
