// Stand-in for Minecraft 1.20.1 (net.minecraft.world.SimpleContainer).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;
    public SimpleContainer(int size) { items = NonNullList.m_122780_(size, ItemStack.f_41583_); }
    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot); int n = Math.min(amount, s.m_41613_());
        if (s.m_41619_() || n <= 0) return ItemStack.f_41583_;
        ItemStack taken = s.m_41777_(); taken.m_41774_(taken.m_41613_() - n); s.m_41774_(n);
        if (s.m_41619_()) items.set(slot, ItemStack.f_41583_);
        m_6596_(); return taken;
    }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); if (!s.m_41619_()) items.set(slot, ItemStack.f_41583_); return s; }
    /**
     * Stores the stack as given; Minecraft's SimpleContainer also trims an oversized stack to the
     * container's stack limit.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    /**
     * Does nothing here, whereas Minecraft's SimpleContainer notifies its registered listeners.
     */
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { items.clear(); m_6596_(); }
    @Override public String toString() { return items.toString(); }
}
