// Stand-in for Minecraft 1.20.1 (net.minecraft.world.DifficultyInstance).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base; private final long dayTime;
    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) { this.base = base; this.dayTime = dayTime; }
    public Difficulty m_19048_() { return base; }
    // vanilla's regional difficulty without chunk inhabited time or moon phase
    public float m_19056_() { return base == Difficulty.PEACEFUL ? 0 : base.m_19028_() * (0.75F + Math.max(0, Math.min((dayTime - 72000F) / 1440000F, 1)) * 0.25F); }
}
