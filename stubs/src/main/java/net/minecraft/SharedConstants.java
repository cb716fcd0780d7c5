// Stand-in for Minecraft 1.20.1 (net.minecraft.SharedConstants).
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public class SharedConstants {
    private static final DataVersion DATA_VERSION = new DataVersion(3465);
    /**
     * Only the data version is carried. The game's WorldVersion also gives name, protocol and pack
     * versions.
     */
    private static final WorldVersion VERSION = () -> DATA_VERSION;
    public static WorldVersion m_183709_() { return VERSION; }
}
