/*
 * Checks the evidence difficulty stored in a world's data file and how many required targets it
 * demands. The first test writes the file once, shows that a second write fails and leaves it
 * untouched, and reads it from integrated and dedicated servers and from a world without a file.
 * The second test checks the pure requirement and effective functions and an empty target list.
 */
package com.syranor;

import static org.junit.jupiter.api.Assertions.*;

import com.syranor.EvidenceDifficulty.Mode;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The difficulty chosen at world creation, what it requires, and the dedicated server's HARD. */
class EvidenceDifficultyTest {
    @TempDir Path dir;

    @Test void createdWorldFileIsReadByTheServerAndNeverReplaced() throws IOException {
        TestMod.defaults(dir);
        Path world = dir.resolve("world"), file = world.resolve("data/syranor_difficulty.dat");
        EvidenceDifficulty.create(world, Mode.NORMAL);
        // The second create throws instead of overwriting, and the NORMAL read next shows the
        // first file is intact.
        assertThrows(IOException.class, () -> EvidenceDifficulty.create(world, Mode.HARD));
        CompoundTag root = NbtIo.m_128937_(file.toFile());
        assertTrue(root.m_128441_("DataVersion"));
        assertEquals("NORMAL", root.m_128469_("data").m_128461_("Mode"));
        // The data directory holds exactly one file, so creating the file leaves nothing else
        // behind.
        try (var files = Files.list(file.getParent())) { assertEquals(1, files.count()); }
        // The dedicated server still reads NORMAL as selected, but its requirement is 12, the HARD
        // count for the default targets, while the integrated server needs 6.
        MinecraftServer integrated = TestMod.server(world, false), dedicated = TestMod.server(world, true);
        assertEquals(Mode.NORMAL, EvidenceDifficulty.get(dedicated).selected());
        assertEquals(6, EvidenceDifficulty.requirement(integrated));
        assertTrue(EvidenceDifficulty.enough(integrated, 6) && !EvidenceDifficulty.enough(integrated, 5));
        assertEquals(12, EvidenceDifficulty.requirement(dedicated));
        // A world without a difficulty file reads as HARD.
        MinecraftServer older = TestMod.server(dir.resolve("older"), false);
        assertEquals(Mode.HARD, EvidenceDifficulty.get(older).selected());
        assertEquals(12, EvidenceDifficulty.requirement(older));
    }

    @Test void normalNeedsAtMostSixHardAllAndNoTargetsIsNeverEnough() throws IOException {
        // NORMAL needs the smaller of the target count and 6, so 4 targets need 4 and 40 need 6;
        // HARD needs all 40.
        assertEquals(4, EvidenceDifficulty.requirement(Mode.NORMAL, 4));
        assertEquals(6, EvidenceDifficulty.requirement(Mode.NORMAL, 40));
        assertEquals(40, EvidenceDifficulty.requirement(Mode.HARD, 40));
        assertEquals(Mode.HARD, EvidenceDifficulty.effective(Mode.NORMAL, true));
        assertEquals(Mode.NORMAL, EvidenceDifficulty.effective(Mode.NORMAL, false));
        Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("syranor-server.toml"), "targets = []\n");
        TestMod.serverConfigs(dir.resolve("config"));
        // With no targets configured, even zero pictures are not enough.
        assertFalse(EvidenceDifficulty.enough(TestMod.server(dir.resolve("world"), false), 0));
    }
}
