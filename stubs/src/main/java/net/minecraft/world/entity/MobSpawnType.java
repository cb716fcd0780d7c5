// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.MobSpawnType): written from the mod's callers.
package net.minecraft.world.entity;

public enum MobSpawnType { SPAWN_EGG, COMMAND }
