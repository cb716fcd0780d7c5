// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.ChunkSource).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkSource {
    protected final Level level;
    public ChunkSource(Level level) { this.level = level; }
    public LevelChunk m_7131_(int x, int z) { return level.m_6325_(x, z); }
}
