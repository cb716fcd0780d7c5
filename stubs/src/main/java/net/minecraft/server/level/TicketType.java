// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.TicketType).
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name; private final long timeout;
    /**
     * Drops the comparator, which Minecraft keeps to order tickets.
     */
    private TicketType(String name, Comparator<? super T> comparator, long timeout) { this.name = name; this.timeout = timeout; }
    public static <T> TicketType<T> m_9465_(String name, Comparator<? super T> comparator, int lifespan) { return new TicketType<>(name, comparator, lifespan); }
    public long m_9469_() { return timeout; }
    @Override public String toString() { return name; }
}
