/*
 * Migrates a saved list of target rows, each a pipe-separated id|name|flag|number|description
 * string, to the current target set. upgrade first checks whether the input equals one of seven
 * historic default lists built from the constants here, and if so returns TargetProfile.DEFAULTS.
 * Otherwise it walks the rows in order, swapping two retired namespaces for fixed replacement rows
 * and dropping one retired id.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

/** Upgrades target lists saved by older versions, replacing retired targets. */
final class LegacyTargetMigration {
    /**
     * The fourth field here is 32; NINE repeats these rows with 48, so a row matches a shipped
     * list only when every field, description included, is identical.
     */
    public static final List<String> LEGACY = List.of(
        "thelenore:lenore|Lenore|true|32|Follow the crying at your own risk.",
        "nyctovore:the_nyctovore|Nyctovore|true|32|Watch for eyes in the dark.",
        "frosthusk:frost_husk|Frost Husk|true|32|A towering presence in frozen biomes.");
    public static final String HUMMING = "hummingwoman:humming_woman|Humming Woman|true|32|A melody drifts across the night.";
    public static final List<String> FOUR = Stream.concat(LEGACY.stream(), Stream.of(HUMMING)).toList();
    /**
     * The first four rows are FOUR's entries with 48, followed by five more targets.
     */
    public static final List<String> NINE = List.of(
        "thelenore:lenore|Lenore|true|48|Follow the crying at your own risk.",
        "nyctovore:the_nyctovore|Nyctovore|true|48|Watch for eyes in the dark.",
        "frosthusk:frost_husk|Frost Husk|true|48|A towering presence in frozen biomes.",
        "hummingwoman:humming_woman|Humming Woman|true|48|A melody drifts across the night.",
        "man:manfromthefog|Man From The Fog|true|48|The watcher returns with the night.",
        "themimic_er:mimicer|Mimicer|true|48|Do not trust a familiar voice below ground.",
        "the_mole:themole|Mole|true|48|Something beneath the earth is listening.",
        "the_obsessed:idk_stalker|Obsessed|true|48|Its attention follows you home.",
        "cave_dweller:cave_dweller|Cave Dweller|true|48|The cave noises are getting closer.");
    /**
     * A full namespace:path id, compared with equals, while the other two retired ids are matched
     * by namespace prefix.
     */
    public static final String RETIRED_GROWLING = "growling_man:growling_man";
    public static final List<String> ELEVEN = Stream.concat(NINE.stream(), Stream.of(
        "growling_man:growling_man|Growling Man|true|48|Strange growls betray a watcher in the shadows.",
        "cryptid_vx:cryptid|Cryptid|true|48|Take the photograph before the watcher disappears.")).toList();
    /**
     * ELEVEN minus the growling row: 11 - 1 = 10 rows.
     */
    public static final List<String> TEN = ELEVEN.stream().filter(row -> !retired(row)).toList();
    public static final String SCP = "shy_guy:shy_guy|SCP-096|true|48|A pale creature that cries alone. Looking at its face can unleash a relentless pursuit.";
    /**
     * TEN plus SCP gives 11 rows, the same size as ELEVEN but a different set, so upgrade checks
     * both.
     */
    public static final List<String> SCP_ELEVEN = Stream.concat(TEN.stream(), Stream.of(SCP)).toList();
    public static final String TAILOR = "the_blind_tailor:blind_tailor|Blind Tailor|true|48|A towering figure dressed in a decaying black suit, often found wandering through lush caves during the day. Every few nights, it may emerge onto the surface. Though completely blind, its hearing is disturbingly sharp. Move quietly, and if it ever catches you, whatever you do—don't move.";
    // Earlier default list that includes the Blind Tailor.
    public static final List<String> DEFAULTS = Stream.concat(SCP_ELEVEN.stream(), Stream.of(TAILOR)).toList();
    /**
     * The trailing colon makes the prefix match every id in that namespace and no longer namespace
     * that merely starts with the same letters.
     */
    static final String RETIRED_OBSESSED = "the_obsessed:";
    // Targets that are no longer offered.
    static boolean excluded(String id) { return id.startsWith("themimic_er:") || id.startsWith(RETIRED_OBSESSED) || id.equals(RETIRED_GROWLING); }
    /**
     * The id is the trimmed text before the first pipe; a row without a pipe is compared whole.
     */
    private static boolean retired(String row) { return row.split("\\|", -1)[0].trim().equals(RETIRED_GROWLING); }

    static List<String> upgrade(List<? extends String> rows) {
        // An unmodified shipped list is replaced by the current defaults.
        for (List<String> shipped : List.of(LEGACY, FOUR, NINE, ELEVEN, TEN, SCP_ELEVEN, DEFAULTS))
            if (rows.size() == shipped.size()
                && new HashSet<>(rows).equals(new HashSet<>(shipped))) return TargetProfile.DEFAULTS;
        // Otherwise retired targets are swapped for their replacements, each added at most once.
        ArrayList<String> result = new ArrayList<>();
        // Both flags start true when the replacement row is already saved, so the retired rows are
        // then dropped without adding a second copy.
        boolean replacement = rows.stream().anyMatch(s -> s.split("\\|", -1)[0].trim().equals("born_in_chaos_v1:restless_spirit"));
        boolean skeleton = rows.stream().anyMatch(s -> s.split("\\|", -1)[0].trim().equals("born_in_chaos_v1:decrepit_skeleton"));
        for (String row : rows) {
            String id = row.split("\\|", -1)[0].trim();
            if (id.startsWith("themimic_er:")) {
                if (!skeleton) {
                    result.add("born_in_chaos_v1:decrepit_skeleton|Decrepit Skeleton|true|48|A decaying skeletal creature lurks in the darkness. Its hunched frame and unsettling skull make it recognizable. Keep your distance while taking a clear photograph.");
                    skeleton = true;
                }
                continue;
            }
            if (id.startsWith(RETIRED_OBSESSED)) {
                if (!replacement) {
                    result.add("born_in_chaos_v1:restless_spirit|Restless Spirit|true|48|A restless apparition drifts through the darkness. Search at night or below ground, and beware its approach.");
                    replacement = true;
                }
                continue;
            }
            // Growling rows are dropped with no replacement; all other rows keep their original
            // order.
            if (!id.equals(RETIRED_GROWLING)) result.add(row);
        }
        // The returned list is unmodifiable.
        return List.copyOf(result);
    }
}
