// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Container).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

public interface Container extends Clearable {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int amount);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();
    boolean m_6542_(Player player);
    default boolean m_7013_(int slot, ItemStack stack) { return true; }
    default int m_18947_(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) { ItemStack s = m_8020_(i); if (s.m_150930_(item)) n += s.m_41613_(); }
        return n;
    }
}
