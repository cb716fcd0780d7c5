// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.ChunkAccess).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    /**
     * The position is dropped; Minecraft's chunk keeps it.
     */
    protected ChunkAccess(ChunkPos pos) { }
}
