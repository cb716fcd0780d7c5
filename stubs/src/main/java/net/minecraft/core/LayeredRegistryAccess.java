// Stand-in for Minecraft 1.20.1 (net.minecraft.core.LayeredRegistryAccess).
package net.minecraft.core;

public class LayeredRegistryAccess<T> {
}
