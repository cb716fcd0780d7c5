// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.SimplePreparableReloadListener).
package net.minecraft.server.packs.resources;

import java.util.concurrent.*;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    @Override public final CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler, Executor background, Executor main) {
        return CompletableFuture.supplyAsync(() -> m_5944_(manager, prepareProfiler), background).thenCompose(barrier::m_6769_).thenAcceptAsync(v -> m_5787_(v, manager, applyProfiler), main);
    }
    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);
    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);
}
