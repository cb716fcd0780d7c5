/*
 * Holds a per-world choice between NORMAL and HARD and turns it into how many evidence items are
 * needed. get loads the instance through the server's saved-data storage under FILE, or builds a
 * HARD one when none exists. requirement combines the stored mode, the dedicated flag and the size
 * of Targets.required(), and enough compares a collected count against that result. create writes
 * the same saved-data layout straight into a world folder before the server opens it.
 */
package com.syranor;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-world evidence difficulty, stored as saved data. */
public final class EvidenceDifficulty extends SavedData {
    public static final String FILE = "syranor_difficulty";
    public enum Mode { NORMAL, HARD }

    private final Mode selected;
    /**
     * A fresh instance defaults to HARD; get uses this constructor when no saved file exists.
     */
    public EvidenceDifficulty() { this(Mode.HARD); }
    public EvidenceDifficulty(Mode mode) { selected = mode; }
    public Mode selected() { return selected; }

    public static EvidenceDifficulty load(CompoundTag tag) {
        // Only the exact string "NORMAL" selects NORMAL; any other stored value falls back to
        // HARD.
        return new EvidenceDifficulty("NORMAL".equals(tag.m_128461_("Mode")) ? Mode.NORMAL : Mode.HARD);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes a Version number of 1 next to the mode name, which load reads back with the
        // enum's name() spelling.
        tag.m_128405_("Version", 1);
        tag.m_128359_("Mode", selected.name());
        return tag;
    }

    public static EvidenceDifficulty get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(EvidenceDifficulty::load, EvidenceDifficulty::new, FILE);
    }

    /**
     * When dedicated is true the result is HARD whatever was saved, so the selection only matters
     * when it is false.
     */
    public static Mode effective(Mode selected, boolean dedicated) { return dedicated ? Mode.HARD : selected; }

    /**
     * NORMAL caps the count at six and HARD uses the full total, both floored at zero: a total of
     * 10 gives 6 or 10, a total of 4 gives 4 either way, and -3 gives 0.
     */
    public static int requirement(Mode mode, int total) { return mode == Mode.NORMAL ? Math.min(6, Math.max(0, total)) : Math.max(0, total); }

    public static int requirement(MinecraftServer server) {
        return requirement(effective(get(server).selected, server.m_6982_()), Targets.required().size());
    }

    public static boolean enough(MinecraftServer server, int collected) {
        int required = requirement(server);
        // A requirement of zero never counts as enough, so an empty target list can't be satisfied
        // by collecting nothing.
        return required > 0 && collected >= required;
    }

    /** Writes a new difficulty saved-data file into a world folder; refuses to overwrite an existing one. */
    public static void create(Path world, Mode mode) throws IOException {
        Path directory = world.resolve("data");
        Files.createDirectories(directory);
        Path target = directory.resolve(FILE + ".dat");
        // This check is a quick refusal; the move below also fails if the target appears in the
        // meantime, because it is called without a replace option.
        if (Files.exists(target)) throw new IOException("Refusing to replace an existing world difficulty");
        CompoundTag root = new CompoundTag();
        // Nests the payload under a "data" key next to the "DataVersion" number taken from
        // SharedConstants.
        root.m_128365_("data", new EvidenceDifficulty(mode).m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", SharedConstants.m_183709_().m_183476_().m_193006_());
        // The temporary file sits in the same directory, so the move into place stays inside one
        // folder and no half-written target file is left behind.
        Path temporary = Files.createTempFile(directory, FILE, ".tmp");
        try {
            try (OutputStream output = Files.newOutputStream(temporary)) { NbtIo.m_128947_(root, output); }
            Files.move(temporary, target);
        } finally {
            // After a successful move the temporary path no longer exists and this does nothing;
            // after a failure it removes the leftover file.
            Files.deleteIfExists(temporary);
        }
    }
}
