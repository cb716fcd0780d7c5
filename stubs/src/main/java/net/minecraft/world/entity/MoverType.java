// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.MoverType): written from the mod's callers.
package net.minecraft.world.entity;

public enum MoverType { SELF }
