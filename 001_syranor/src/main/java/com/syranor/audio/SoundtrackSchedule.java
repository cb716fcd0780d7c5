/*
 * Decides, one game tick at a time, when the next track should start and which index it gets. A
 * caller opens it with a first delay, calls tick every tick, and calls ended when the track stops,
 * which starts a fresh silence; close clears it for the next open. Indices are drawn in order from
 * a shuffled bag of 0..size-1 that is refilled when used up.
 */
package com.syranor.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Silence scheduler and shuffle-bag state machine. */
public final class SoundtrackSchedule {
    private final int size;
    private final Random random;
    private final List<Integer> bag = new ArrayList<>();
    private int cursor;
    /**
     * -1 matches no index, so the very first bag never needs the anti-repeat swap.
     */
    private int last = -1;
    private int remaining;
    private boolean open;
    private boolean busy;

    public SoundtrackSchedule(int size, Random random) {
        if (size < 0) throw new IllegalArgumentException("Negative playlist size");
        this.size = size;
        this.random = random;
    }

    public void open(int minSeconds, int maxSeconds) {
        if (open) return;
        open = true;
        remaining = delay(minSeconds, maxSeconds);
    }

    public void close() {
        open = busy = false;
        cursor = 0;
        remaining = 0;
        bag.clear();
    }

    public int tick(boolean eligible) {
        // Ineligible or busy ticks return before the countdown, so silence only elapses while play
        // is allowed.
        if (!open || busy || !eligible || size == 0) return -1;
        // Example: remaining 3 gives -1, -1, then a pick on the third eligible tick; remaining 0
        // picks at once.
        if (remaining > 0 && --remaining > 0) return -1;
        if (cursor >= bag.size()) {
            bag.clear();
            for (int i = 0; i < size; i++) bag.add(i);
            Collections.shuffle(bag, random);
            // The target slot is 1..size-1, so the index played last moves out of slot 0 and no
            // track repeats across a bag boundary.
            if (size > 1 && bag.get(0) == last) Collections.swap(bag, 0, 1 + random.nextInt(size - 1));
            cursor = 0;
        }
        busy = true;
        return last = bag.get(cursor++);
    }

    public void ended(int minSeconds, int maxSeconds) {
        // Ignored unless a track was handed out, so a stray end signal cannot restart the silence.
        if (!open || !busy) return;
        busy = false;
        remaining = delay(minSeconds, maxSeconds);
    }

    private int delay(int min, int max) {
        int low = Math.max(1, Math.min(min, max));
        int high = Math.max(low, Math.max(min, max));
        // Seconds become ticks at 20 per second: min 120 and max 360 give 2400 to 7200 ticks,
        // reversed limits give the same range, and values below 1 count as 1.
        return (low + random.nextInt(high - low + 1)) * 20;
    }

    public int remainingTicks() { return remaining; }
    public boolean busy() { return busy; }
}
