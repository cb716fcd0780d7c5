// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Inventory): written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_), f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_), f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<List<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_; public final Player f_35978_; private int timesChanged;
    public Inventory(Player player) { f_35978_ = player; }
    private List<ItemStack> list(int slot) { for (List<ItemStack> l : compartments) { if (slot < l.size()) return l; slot -= l.size(); } return null; }
    private int local(int slot) { for (List<ItemStack> l : compartments) { if (slot < l.size()) return slot; slot -= l.size(); } return -1; }
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    @Override public int m_6643_() { return 41; }
    @Override public boolean m_7983_() { return compartments.stream().flatMap(List::stream).allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { List<ItemStack> l = list(slot); return l == null ? ItemStack.f_41583_ : l.get(local(slot)); }
    @Override public void m_6836_(int slot, ItemStack stack) { List<ItemStack> l = list(slot); if (l != null) l.set(local(slot), stack); }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot); if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(amount); if (s.m_41619_()) m_6836_(slot, ItemStack.f_41583_); return out;
    }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); m_6836_(slot, ItemStack.f_41583_); return s; }
    @Override public void m_6596_() { timesChanged++; }
    public void m_36006_(Inventory that) { for (int i = 0; i < m_6643_(); i++) m_6836_(i, that.m_8020_(i)); f_35977_ = that.f_35977_; } // replaceWith
    @Override public boolean m_6542_(Player player) { return f_35978_.m_6084_() && player.m_20280_(f_35978_) <= 64; }
    @Override public void m_6211_() { compartments.forEach(List::clear); }
    public int m_36062_() { for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i; return -1; }
    private int slotWithSpace(ItemStack stack) {
        if (stack.m_41753_()) for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack s = f_35974_.get(i); if (ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) return i;
        }
        return -1;
    }
    /** Adds as much of the stack as fits (shrinking it); true if anything was taken. A creative player takes everything. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        while (!stack.m_41619_()) {
            // Minecraft first tries the held slot and the offhand for a matching stack; this stub
            // scans only the 36 main slots.
            int i = slotWithSpace(stack);
            if (i >= 0) { ItemStack s = f_35974_.get(i); int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_()); s.m_41769_(n); stack.m_41774_(n); continue; }
            i = m_36062_(); if (i < 0) break;
            int n = Math.min(stack.m_41613_(), stack.m_41741_()); ItemStack put = stack.m_41777_(); put.m_41764_(n); f_35974_.set(i, put); stack.m_41774_(n);
        }
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
        if (stack.m_41613_() != before) m_6596_();
        return stack.m_41613_() < before;
    }
    public boolean m_36063_(ItemStack stack) { return compartments.stream().flatMap(List::stream).anyMatch(s -> !s.m_41619_() && ItemStack.m_150942_(s, stack)); }
    public void m_36071_() {
        for (List<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) {
            ItemStack s = l.get(i); if (!s.m_41619_()) { f_35978_.m_7197_(s, true, false); l.set(i, ItemStack.f_41583_); }
        }
    }
    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i); if (s.m_41619_()) continue;
            // Minecraft writes Slot as a byte; this stub writes an int.
            CompoundTag t = new CompoundTag(); t.m_128405_("Slot", i < 36 ? i : i < 40 ? 100 + i - 36 : 150); out.add(s.m_41739_(t));
        }
        return out;
    }
    public void m_36035_(ListTag in) {
        m_6211_();
        for (Tag raw : in) {
            CompoundTag t = (CompoundTag) raw; int slot = t.m_128451_("Slot"); ItemStack s = ItemStack.m_41712_(t);
            // Minecraft loads only slots 0 to 35, 100 to 103 and 150, and skips empty stacks; here
            // every number from 150 up lands in the offhand.
            m_6836_(slot < 100 ? slot : slot < 150 ? 36 + slot - 100 : 40, s);
        }
    }
}
