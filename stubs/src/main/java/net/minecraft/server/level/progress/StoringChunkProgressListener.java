// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.progress.StoringChunkProgressListener).
package net.minecraft.server.level.progress;

public class StoringChunkProgressListener {
    private final int maxCount; private int count;
    public StoringChunkProgressListener(int radius) { int d = radius * 2 + 1; maxCount = d * d; }
    public void m_9662_() { count = 0; }
    public void m_7646_() { }
    /**
     * Always 0 here, since nothing raises count.
     */
    public int m_9674_() { return Math.min(100, count * 100 / maxCount); }
}
