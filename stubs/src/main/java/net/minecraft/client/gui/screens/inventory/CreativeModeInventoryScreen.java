// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen): written from the mod's callers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The creative inventory with only its survival-inventory tab (no item tabs): the player's own menu slots, where slot clicks go. */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public CreativeModeInventoryScreen(Player player) { super(new ItemPickerMenu(player), player.m_150109_(), Component.m_237113_("")); f_97727_ = 136; f_97726_ = 195; }
    public boolean m_258017_() { return true; } // isInventoryOpen: the only tab the stand-in has
    @Override protected void m_6597_(Slot slot, int slotId, int button, ClickType type) { // slotClicked
        if (slot != null) slotId = slot.f_40219_;
        if (f_96541_.connection != null) f_96541_.connection.clickSlot(f_97732_.player, slotId, button, type); else f_97732_.player.f_36095_.m_150399_(slotId, button, type, f_97732_.player);
    }
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public final Player player;
        public ItemPickerMenu(Player player) { super(null, 0); this.player = player; player.f_36095_.f_38839_.forEach(this::m_38897_); } // the inventory tab shows the player's menu slots (vanilla SlotWrapper, same index)
        @Override public boolean m_6875_(Player player) { return true; } // stillValid
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; } // quickMoveStack: nothing to move without item tabs
    }
}
