// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.TooltipFlag): written from the mod's callers.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default f_256752_ = new Default(false, false);
    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
