/*
 * World-saved queue of item stacks per player UUID, stored as syranor_deliveries in m_129783_'s
 * data storage. load rebuilds it by appending each saved Player/Stack entry to that player's list,
 * keeping order within the list. m_7176_ flattens it back into one Deliveries list with one entry
 * per stack.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public final class DeliveryData extends SavedData {
    final Map<UUID, List<ItemStack>> queue = new HashMap<>();
    static DeliveryData get(MinecraftServer s) { return s.m_129783_().m_8895_().m_164861_(DeliveryData::load, DeliveryData::new, "syranor_deliveries"); }
    static DeliveryData load(CompoundTag t) { DeliveryData d = new DeliveryData(); for (Tag raw : t.m_128437_("Deliveries", Tag.TAG_COMPOUND)) { CompoundTag e = (CompoundTag) raw; d.queue.computeIfAbsent(e.m_128342_("Player"), k -> new ArrayList<>()).add(ItemStack.m_41712_(e.m_128469_("Stack"))); } return d; }
    @Override public CompoundTag m_7176_(CompoundTag t) { ListTag list = new ListTag(); queue.forEach((id, items) -> items.forEach(s -> { CompoundTag e = new CompoundTag(); e.m_128362_("Player", id); e.m_128365_("Stack", s.m_41739_(new CompoundTag())); list.add(e); })); t.m_128365_("Deliveries", list); return t; }
}
