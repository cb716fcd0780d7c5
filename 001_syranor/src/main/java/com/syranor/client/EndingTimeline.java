package com.syranor.client;

/** Pure timeline for the final sequence, free of Minecraft objects. */
public final class EndingTimeline {
    public static final long FADE_NS = 2_750_000_000L;
    public static final long HOLD_NS = 3_500_000_000L;

    public static float alpha(long elapsedNs) {
        double p = Math.max(0, Math.min(1, elapsedNs / (double) FADE_NS));
        return (float)(p * p * (3 - 2 * p));
    }

    public static boolean ready(long elapsedNs) { return elapsedNs >= FADE_NS + HOLD_NS; }
}
