// Stand-in for Forge 47 (net.minecraftforge.fml.loading.progress.ProgressMeter): a named startup progress bar.
package net.minecraftforge.fml.loading.progress;

import java.util.concurrent.atomic.AtomicInteger;

public final class ProgressMeter {
    private final String name;
    private final int steps;
    private final AtomicInteger current = new AtomicInteger();
    private volatile Message label;
    ProgressMeter(String name, int steps, Message label) { this.name = name; this.steps = steps; this.label = label; }
    public String name() { return name; }
    public int steps() { return steps; }
    public int current() { return current.get(); }
    public Message label() { return label; }
    public void label(String message) { label = new Message(message); }
    public void increment() { current.incrementAndGet(); }
    public void complete() { StartupNotificationManager.popBar(this); }
}
