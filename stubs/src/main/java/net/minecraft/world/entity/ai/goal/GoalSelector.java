// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.GoalSelector): written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    /**
     * Goals are kept sorted by priority here, so start checks run from the lowest number;
     * Minecraft keeps insertion order and uses per-flag locks.
     */
    public void m_25352_(int priority, Goal goal) { goals.add(new Entry(priority, goal)); goals.sort(Comparator.comparingInt(e -> e.priority)); }
    public void m_25373_() {
        for (Entry e : goals) if (e.running && !e.goal.m_8045_()) e.stop();
        for (Entry e : goals) {
            if (e.running || !e.goal.m_8036_()) continue;
            boolean free = true;
            for (Entry r : goals) if (r.running && !Collections.disjoint(r.goal.m_7684_(), e.goal.m_7684_()) && !(r.priority > e.priority && r.goal.m_6767_())) free = false;
            if (!free) continue;
            for (Entry r : goals) if (r.running && !Collections.disjoint(r.goal.m_7684_(), e.goal.m_7684_())) r.stop();
            e.running = true; e.goal.m_8056_();
        }
        for (Entry e : goals) if (e.running) e.goal.m_8037_();
    }
    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        void stop() { running = false; goal.m_8041_(); }
    }
}
