// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Difficulty).
package net.minecraft.world;

public enum Difficulty {
    NORMAL;
}
