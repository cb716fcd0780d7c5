// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Difficulty).
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
    public int m_19028_() { return ordinal(); }
    public String m_19036_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
