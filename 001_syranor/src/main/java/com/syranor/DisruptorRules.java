/*
 * Pure static rules mapping distance, detection, stealth actions, survival and tick counts to
 * exposure levels, win checks and a fade fraction.
 */
package com.syranor;

public final class DisruptorRules {
    public static float exposure(double distance, double radius, boolean detected) {
        if (detected) return 1F;
        if (distance > radius) return 0F;
        // Linear ramp clamped to 0.07..0.98, e.g. radius 10, distance 4 gives 0.07 + 6/8*0.91 =
        // 0.7525.
        return (float) Math.max(.07D, Math.min(.98D, .07D + (radius - distance) / Math.max(1D, radius - 2D) * .91D));
    }
    public static boolean exposed(boolean pumpkin, boolean sprinting, boolean jumped, boolean attacked) {
        return !pumpkin || sprinting || jumped || attacked;
    }
    public static boolean extractionWins(int remaining, boolean alive) { return alive && remaining <= 0; }
    /**
     * Rises from 0 to 1 across the ten ticks before disruption, e.g. disruption 100, tick 95 gives
     * 0.5.
     */
    public static float grabBlack(int tick, int disruption) { return Math.max(0F, Math.min(1F, (tick - (disruption - 10)) / 10F)); }
}
