/*
 * Keeps the menu music loop's state: CLOSED until opened, READY to request, STARTING until the
 * stream begins, PLAYING, then SILENCE for seven seconds before another start may be requested.
 */
package com.syranor.client;

/** State machine for the menu music loop: one track at a time, then a fixed silence before it plays again. */
public final class MenuMusicLoop {
    public static final long SILENCE_NANOS = 7_000_000_000L;

    public enum State { CLOSED, READY, STARTING, PLAYING, SILENCE }
    private State state = State.CLOSED;
    private long deadline;

    public State state() { return state; }
    public long deadline() { return deadline; }
    public void open() {
        if (state == State.CLOSED) state = State.READY;
    }
    public void close() {
        state = State.CLOSED;
        deadline = 0L;
    }

    public boolean requestStart(long now) {
        // From SILENCE with deadline 10_000 and now 9_999 this refuses; at 10_000 or later it
        // returns true and moves to STARTING.
        if (state != State.READY && (state != State.SILENCE || now < deadline)) return false;
        state = State.STARTING;
        return true;
    }

    public void started() {
        if (state == State.STARTING) state = State.PLAYING;
    }

    public void ended(long now) {
        // ended also accepts STARTING, so a track that never started still waits out the silence
        // before a retry.
        if (state == State.PLAYING || state == State.STARTING) {
            state = State.SILENCE;
            deadline = now + SILENCE_NANOS;
        }
    }
}
