/*
 * Writes syranor-server.toml with a detectionDistance and a targets array, loads the mod's server
 * configs from that folder, then checks the stored settings, the file as written back and the
 * parsed Targets. The three cases cover the shipped legacy profile, a custom list with retired
 * targets, and a long list with malformed rows.
 */
package com.syranor;

import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The targets rows of syranor-server.toml, as Forge loads them and the mod's listener upgrades them. */
class TargetsConfigTest {
    @TempDir Path dir;

    /**
     * Each row is quoted and the rows joined with commas into a TOML array; TestMod.serverConfigs
     * then loads every SERVER config of the mod from dir.
     */
    private void load(double distance, List<String> rows) throws IOException {
        Files.writeString(dir.resolve("syranor-server.toml"), "detectionDistance = " + distance + "\ntargets = ["
                + rows.stream().map(r -> '"' + r + '"').collect(Collectors.joining(", ")) + "]\n");
        TestMod.serverConfigs(dir);
    }

    @Test void shippedLegacyProfileIsReplacedByTheDefaultsAndSaved() throws IOException {
        // The three legacy rows are given out of order (2, 0, 1) and are still recognised as the
        // shipped profile.
        load(32.0, List.of(TargetProfile.LEGACY.get(2), TargetProfile.LEGACY.get(0), TargetProfile.LEGACY.get(1)));
        assertEquals(TargetProfile.DEFAULTS, Settings.TARGETS.get());
        assertEquals(48.0, Settings.DISTANCE.get());
        try (CommentedFileConfig saved = CommentedFileConfig.of(dir.resolve("syranor-server.toml"))) {
            saved.load();
            assertEquals(TargetProfile.DEFAULTS, saved.get("targets"));
            // Both the replaced list and the raised distance, 32 to 48, are written back to the
            // file, not only held in memory.
            assertEquals(48.0, ((Number) saved.get("detectionDistance")).doubleValue());
        }
        assertEquals(12, Targets.required().size());
        assertEquals(48.0, Targets.find("thelenore:lenore").distance());
        assertEquals("SCP-096", Targets.find("shy_guy:shy_guy_rage").name());
        assertEquals("shy_guy:shy_guy", Targets.find("shy_guy:shy_guy_bag").id().toString());
    }

    @Test void customListSwapsRetiredTargetsOnceAndKeepsTheRest() throws IOException {
        // Four rows name retired mimic, obsessed and growling-man targets; they collapse into one
        // SKELETON row and one SPIRIT row, while the zombie and nyctovore rows stay where they
        // were.
        load(32.0, List.of("minecraft:zombie|Zombie|true|200|Groans", "themimic_er:mimicer|Mimicer|true|48|x",
                "the_obsessed:idk_stalker|Obsessed|true|48|x", "themimic_er:other|Mimic|true|48|x",
                "growling_man:growling_man|Growling Man|true|48|x", "nyctovore:the_nyctovore|Nyctovore|true|20|x"));
        assertEquals(List.of("minecraft:zombie|Zombie|true|200|Groans", TargetProfile.SKELETON, TargetProfile.SPIRIT,
                "nyctovore:the_nyctovore|Nyctovore|true|20|x"), Settings.TARGETS.get());
        assertEquals(48.0, Settings.DISTANCE.get());
        assertEquals(List.of("minecraft:zombie", TargetProfile.SKELETON_ID, TargetProfile.SPIRIT_ID, "nyctovore:the_nyctovore"),
                Targets.all().stream().map(t -> t.id().toString()).toList());
        // The zombie row asks for 200 but reads 48, the detection distance, while the nyctovore
        // row's 20 is kept, so a row's distance is limited by the global one.
        assertEquals(48.0, Targets.find("minecraft:zombie").distance());
        assertEquals(20.0, Targets.find("nyctovore:the_nyctovore").distance());
        assertNull(Targets.find("themimic_er:mimicer"));
    }

    @Test void userRowsAreReadBadRowsSkippedAndTheListCappedAt128() throws IOException {
        List<String> rows = new ArrayList<>(TargetProfile.DEFAULTS);
        rows.addAll(List.of("minecraft:zombie|Zombie|true|48|Groans in the dark.", "no pipes here", "Bad Id!|Broken|true|48|",
                "minecraft:husk|Husk|true|far|", "minecraft:stray|Stray|true|NaN|", "minecraft:cow|Cow|false|2|"));
        // Rows with no distance field, which read as the detection distance of 32.
        IntStream.range(0, 120).forEach(i -> rows.add("test:m" + i + "|M" + i + "|true"));
        load(32.0, rows);
        // Only the row without pipes is missing from the stored list; the other bad rows stay in
        // the config and are skipped only by Targets.
        rows.remove("no pipes here");
        assertEquals(rows, Settings.TARGETS.get());
        assertEquals(32.0, Settings.DISTANCE.get());
        // 12 defaults plus zombie and cow make 14, then test:m0 to test:m113 add 114 for 128, so
        // test:m114 is cut; the bad id, "far" and "NaN" rows are skipped.
        assertEquals(128, Targets.all().size());
        assertEquals(127, Targets.required().size());
        assertEquals(new Targets.Target(new net.minecraft.resources.ResourceLocation("minecraft:zombie"), "Zombie", true, 32.0,
                "Groans in the dark."), Targets.find("minecraft:zombie"));
        Targets.Target cow = Targets.find("minecraft:cow");
        // Cow is the only row not required (128 - 1 = 127), and its distance of 2 is raised to 4.
        assertTrue(!cow.required() && cow.distance() == 4.0);
        assertEquals(32.0, Targets.find("test:m113").distance());
        for (String gone : List.of("minecraft:husk", "minecraft:stray", "test:m114")) assertNull(Targets.find(gone), gone);
    }
}
