/*
 * Defines the stages of a story sequence; terminal() marks DEPARTED and DEAD as end states, and
 * read() turns a stored name back into a state.
 */
package com.syranor.story;

public enum TomState {
    WAITING_TO_SPAWN, APPROACHING_PLAYER, WAITING_FOR_INTERACTION, FIRST_DIALOGUE,
    SECOND_DIALOGUE, WAITING_FOR_DECISION, ACCEPTED, RESTING, DEFENDING_HIMSELF,
    REJECTED, DEPARTED, DEAD;

    public boolean terminal() {
        return this == DEPARTED || this == DEAD;
    }

    public static TomState read(final String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return WAITING_TO_SPAWN;
        }
    }
}
