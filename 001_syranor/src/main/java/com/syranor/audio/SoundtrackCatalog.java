/*
 * Holds the fixed, immutable list of seven soundtrack names, each track referred to by its
 * position.
 */
package com.syranor.audio;

import java.util.List;

public final class SoundtrackCatalog {
    public static final List<String> TRACKS = List.of("music_1", "music_2", "music_3",
            "music_4", "music_5", "music_6", "music_7");

    private SoundtrackCatalog() {
    }
}
