/*
 * Holds the built-in evidence target rows as pipe-separated strings of the form
 * id|name|required|distance|description, the layout that Targets.all splits and parses. The three
 * legacy rows and FOUR use a distance of 32, while every base and default row uses 48. DEFAULTS is
 * the eight private base rows followed by four more, in that order. upgrade passes a row list to
 * LegacyTargetMigration, and legacyIds repeats the ids of the LEGACY rows.
 */
package com.syranor;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

public final class TargetProfile {
    public static final List<String> LEGACY = List.of(
            "thelenore:lenore|Lenore|true|32|Follow the crying at your own risk.",
            "nyctovore:the_nyctovore|Nyctovore|true|32|Watch for eyes in the dark.",
            "frosthusk:frost_husk|Frost Husk|true|32|A towering presence in frozen biomes.");
    public static final String HUMMING =
            "hummingwoman:humming_woman|Humming Woman|true|32|A melody drifts across the night.";
    /**
     * Keeps the three legacy rows first and appends HUMMING last, so every row in this list
     * carries distance 32.
     */
    public static final List<String> FOUR = Stream.concat(LEGACY.stream(), Stream.of(HUMMING)).toList();
    /**
     * SKELETON and SPIRIT build their rows from separate id constants so code can refer to the id
     * alone and still match the row's first field.
     */
    public static final String SKELETON_ID = "born_in_chaos_v1:decrepit_skeleton";
    public static final String SKELETON =
            SKELETON_ID + "|Decrepit Skeleton|true|48|A decaying skeletal creature lurks "
            + "in the darkness. Its hunched frame and unsettling skull make it recognizable. "
            + "Keep your distance while taking a clear photograph.";

    /**
     * Same first four targets as FOUR but at distance 48, plus four further rows with SKELETON
     * sixth; it exists only to seed DEFAULTS.
     */
    private static final List<String> BASE = List.of(
            "thelenore:lenore|Lenore|true|48|Follow the crying at your own risk.",
            "nyctovore:the_nyctovore|Nyctovore|true|48|Watch for eyes in the dark.",
            "frosthusk:frost_husk|Frost Husk|true|48|A towering presence in frozen biomes.",
            "hummingwoman:humming_woman|Humming Woman|true|48|A melody drifts across the night.",
            "man:manfromthefog|Man From The Fog|true|48|The watcher returns with the night.",
            SKELETON,
            "the_mole:themole|Mole|true|48|Something beneath the earth is listening.",
            "cave_dweller:cave_dweller|Cave Dweller|true|48|The cave noises are getting closer.");

    public static final String SCP =
            "shy_guy:shy_guy|SCP-096|true|48|A pale creature that cries alone. Looking at its face can unleash a relentless pursuit.";
    public static final String TAILOR = "the_blind_tailor:blind_tailor|Blind Tailor|true|48|A towering figure dressed in a decaying black suit, often found wandering through lush caves during the day. Every few nights, it may emerge onto the surface. Though completely blind, its hearing is disturbingly sharp. Move quietly, and if it ever catches you, whatever you do—don't move.";
    public static final String SPIRIT_ID = "born_in_chaos_v1:restless_spirit";
    public static final String SPIRIT =
            SPIRIT_ID + "|Restless Spirit|true|48|A restless apparition drifts through the darkness. "
            + "Search at night or below ground, and beware its approach.";

    /** The twelve default evidence targets. */
    public static final List<String> DEFAULTS = Stream.concat(BASE.stream(), Stream.of(
            "cryptid_vx:cryptid|Cryptid|true|48|Take the photograph before the watcher disappears.", SCP,
            TAILOR, SPIRIT)).toList();

    /**
     * Returns whatever LegacyTargetMigration produces for the given rows; nothing here inspects or
     * changes them.
     */
    public static List<String> upgrade(List<? extends String> rows) {
        return LegacyTargetMigration.upgrade(rows);
    }

    /**
     * These are exactly the first fields of the three LEGACY rows, as an unordered set, so the two
     * must be edited together.
     */
    public static Set<String> legacyIds() {
        return Set.of("thelenore:lenore", "nyctovore:the_nyctovore", "frosthusk:frost_husk");
    }
}
