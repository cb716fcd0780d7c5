package com.syranor.client;

import java.util.Random;

/**
 * Time-based random slideshow clock for loading-screen images and tips.
 *
 * Each slot holds one image and one tip; when a new slot begins, a different
 * image and tip are picked at random. Only elapsed time drives the slots and
 * the crossfade.
 */
final class LoadingTimeline {
    static final long INTERVAL = 6_000_000_000L;
    static final long FADE = 400_000_000L;

    record Frame(int image, int previous, int tip, float blend, long slot) {}

    private final Random random;
    private final long start;
    private final int imageCount;
    private final int tipCount;
    private long slot;
    private int image;
    private int previous;
    private int tip;

    /** Starts the clock at {@code now} with a random first image and tip. */
    LoadingTimeline(long now, int images, int tips, Random random) {
        if (images < 1 || tips < 1) throw new IllegalArgumentException("Empty loading collection");
        start = now; imageCount = images; tipCount = tips; this.random = random;
        image = previous = random.nextInt(images);
        tip = random.nextInt(tips);
    }

    private int next(int current, int count) {
        if (count == 1) return current;
        int n = random.nextInt(count - 1);
        return n >= current ? n + 1 : n;
    }

    Frame sample(long now) {
        long elapsed = Math.max(0L, now - start), current = elapsed / INTERVAL;
        if (current > slot) { previous = image; image = next(image, imageCount); tip = next(tip, tipCount); slot = current; }
        // The first slot has nothing to fade from.
        float blend = slot == 0 ? 1.0F : Math.min(1.0F, (elapsed % INTERVAL) / (float) FADE);
        return new Frame(image, previous, tip, blend, slot);
    }
}
