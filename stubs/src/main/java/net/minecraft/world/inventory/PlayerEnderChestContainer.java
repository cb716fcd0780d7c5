// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.PlayerEnderChestContainer): written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() { super(27); }
}
