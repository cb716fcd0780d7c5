// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.ResourceManagerReloadListener).
package net.minecraft.server.packs.resources;

import java.util.concurrent.*;
import net.minecraft.util.profiling.ProfilerFiller;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    /**
     * Ignores the apply profiler, which Minecraft ticks around the reload.
     */
    @Override default CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler, Executor background, Executor main) {
        return barrier.m_6769_((Void) null).thenRunAsync(() -> m_6213_(manager), main);
    }
    void m_6213_(ResourceManager manager);
}
