// Stand-in for Minecraft 1.20.1 (net.minecraft.util.thread.BlockableEventLoop).
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.*;

public abstract class BlockableEventLoop<R extends Runnable> implements Executor {
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();
    protected BlockableEventLoop(String name) { }
    protected abstract Thread m_6304_();
    public boolean m_18695_() { return Thread.currentThread() == m_6304_(); }
    @Override public void execute(Runnable task) { if (m_18695_()) task.run(); else pending.add(task); }
    public void m_18699_() { for (Runnable r; (r = pending.poll()) != null; ) r.run(); }
}
