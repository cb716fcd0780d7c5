// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.MenuType): written from the mod's callers.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {}
