// Stand-in for Minecraft 1.20.1 (net.minecraft.util.Mth).
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static float m_14177_(float v) { float f = v % 360; if (f >= 180) f -= 360; if (f < -180) f += 360; return f; }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    /**
     * Negative values differ from Minecraft's ceiling rounding: -5 with factor 4 gives 0 here, -4
     * there.
     */
    public static int m_144941_(int value, int factor) { return (value + factor - 1) / factor * factor; }
}
