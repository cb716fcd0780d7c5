// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.Recipe): written from the mod's callers.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    ResourceLocation m_6423_();
    boolean m_5818_(C container, Level level);
    ItemStack m_8043_();
    /**
     * The game's assemble also takes a RegistryAccess argument.
     */
    default ItemStack m_5874_(C container) { return m_8043_().m_41777_(); }
}
