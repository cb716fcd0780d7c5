// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.LevelChunk).
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public LevelChunk(Level level, ChunkPos pos) { super(pos); this.level = level; }
    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Minecraft stores the block entity only where the block state has one; this stub skips that
     * check.
     */
    public void m_142169_(BlockEntity be) {
        be.m_142339_(level); be.m_6339_();
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
    }
    public void m_8114_(BlockPos pos) { BlockEntity be = blockEntities.remove(pos); if (be != null) be.m_7651_(); }
}
