// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.UseAnim): written from the mod's callers.
package net.minecraft.world.item;

public enum UseAnim { NONE }
