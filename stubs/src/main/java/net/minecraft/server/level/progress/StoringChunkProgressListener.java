// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.progress.StoringChunkProgressListener).
package net.minecraft.server.level.progress;

import net.minecraft.world.level.ChunkPos;

public class StoringChunkProgressListener {
    private final int maxCount; private int count; private boolean started;
    public StoringChunkProgressListener(int radius) { int d = radius * 2 + 1; maxCount = d * d; }
    public void m_9662_() { started = true; count = 0; }
    public void m_5511_(ChunkPos pos) { if (started) count++; }
    public void m_7646_() { started = false; }
    public int m_9674_() { return Math.min(100, count * 100 / maxCount); }
}
