// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.InventoryMenu): written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The player's own 46 slots: 0 craft result, 1-4 craft grid, 5-8 armour (head first), 9-35 main, 36-44 hotbar, 45 offhand. */
public class InventoryMenu extends AbstractContainerMenu {
    private final Player owner; private final SimpleContainer craftSlots = new SimpleContainer(4), resultSlots = new SimpleContainer(1);
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0); this.owner = owner;
        m_38897_(new Slot(resultSlots, 0, 154, 28) {
            @Override public boolean m_5857_(ItemStack s) { return false; }
            /** Taking the result uses up one item of each grid slot and fires Forge's ItemCraftedEvent. */
            @Override public ItemStack m_6201_(int amount) {
                ItemStack out = resultSlots.m_8016_(0); if (out.m_41619_()) return ItemStack.f_41583_;
                // Each grid slot just loses one item here, whereas the game also puts crafting
                // remainders, such as an empty bucket, back into the grid.
                for (int i = 0; i < craftSlots.m_6643_(); i++) craftSlots.m_7407_(i, 1);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(InventoryMenu.this.owner, out.m_41777_(), craftSlots)); updateResult(); return out;
            }
        });
        for (int i = 0; i < 4; i++) m_38897_(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        // These armour slots only cap stacks at one, while in the game each also accepts only
        // items for its equipment slot and keeps back items with the binding curse.
        for (int k = 0; k < 4; k++) m_38897_(new Slot(inventory, 39 - k, 8, 8 + k * 18) { @Override public int m_6641_() { return 1; } });
        for (int i = 9; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }
    @Override public boolean m_6875_(Player player) { return true; }
    /** The crafting result follows the 2x2 grid through the level's recipes. */
    private void updateResult() {
        Level level = owner.m_9236_(); if (level == null) return;
        resultSlots.m_6836_(0, level.m_7465_().m_44015_(craftSlots, level).map(r -> r.m_5874_(craftSlots)).orElse(ItemStack.f_41583_));
    }
    @Override public void m_150399_(int index, int button, ClickType type, Player player) { super.m_150399_(index, button, type, player); updateResult(); }
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot s = m_38853_(index); if (!s.m_6657_() || !s.m_8010_(player)) return ItemStack.f_41583_;
        if (index == 0) { ItemStack made = s.m_6201_(1); m_38903_(made, 9, 45, true); if (!made.m_41619_()) player.m_36176_(made, false); return made; }
        ItemStack stack = s.m_7993_(), original = stack.m_41777_();
        boolean moved = index >= 9 && index < 36 ? m_38903_(stack, 36, 45, false) : index >= 36 && index < 45 ? m_38903_(stack, 9, 36, false) : m_38903_(stack, 9, 45, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) s.m_5852_(ItemStack.f_41583_); else s.m_6654_();
        return original;
    }
    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        for (int i = 0; i < craftSlots.m_6643_(); i++) { ItemStack s = craftSlots.m_8016_(i); if (!s.m_41619_() && (!player.m_150109_().m_36054_(s) || !s.m_41619_())) player.m_36176_(s, false); }
        updateResult();
    }
}
