// Stand-in for Minecraft 1.20.1 (net.minecraft.util.RandomSource).
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource m_216327_() { return new LegacyRandomSource(System.nanoTime() ^ Thread.currentThread().getId() * 0x9E3779B97F4A7C15L); }
    int m_188503_(int bound);
    float m_188501_();
    double m_188500_();
}
