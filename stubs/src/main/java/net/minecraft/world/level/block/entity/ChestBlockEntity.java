// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.entity.ChestBlockEntity).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);
    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58918_, pos, state); }
    @Override public int m_6643_() { return items.m_6643_(); }
    @Override public boolean m_7983_() { return items.m_7983_(); }
    @Override public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { return items.m_7407_(slot, amount); }
    @Override public ItemStack m_8016_(int slot) { return items.m_8016_(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.m_6836_(slot, stack); }
    @Override public boolean m_6542_(Player player) { return !m_58901_() && player.m_20238_(f_58858_.m_252807_()) <= 64; }
    @Override public void m_6211_() { items.m_6211_(); }
    /**
     * LootTable entries are neither read nor written here; vanilla reads and writes Items only
     * when the tag holds no loot table.
     */
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag); items.m_6211_();
        for (var t : tag.m_128437_("Items", 10)) { CompoundTag s = (CompoundTag) t; int slot = s.m_128445_("Slot") & 255; if (slot < m_6643_()) items.m_6836_(slot, ItemStack.m_41712_(s)); }
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag); ListTag list = new ListTag();
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) { CompoundTag s = new CompoundTag(); s.m_128344_("Slot", (byte) i); list.add(m_8020_(i).m_41739_(s)); }
        tag.m_128365_("Items", list);
    }
}
