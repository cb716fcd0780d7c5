// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerChunkCache).
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

// chunk tickets are bookkeeping only (every chunk of the flat world is loaded); tickets with a lifespan expire as in vanilla
public class ServerChunkCache extends ChunkSource {
    private record Ticket(TicketType<?> type, int level, Object key) {}
    private final Map<Long, Map<Ticket, Long>> tickets = new HashMap<>();
    public ServerChunkCache(ServerLevel level) { super(level); }
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T key) { tickets.computeIfAbsent(pos.m_45588_(), k -> new HashMap<>()).put(new Ticket(type, 33 - distance, key), level.m_46467_()); }
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T key) {
        Map<Ticket, Long> at = tickets.get(pos.m_45588_());
        if (at != null && at.remove(new Ticket(type, 33 - distance, key)) != null && at.isEmpty()) tickets.remove(pos.m_45588_());
    }
    /**
     * Both arguments are ignored in this stub, so ticking only drops expired tickets, whereas
     * vanilla's tick uses them to bound and enable chunk ticking.
     */
    public void m_201698_(BooleanSupplier hasTimeLeft, boolean tickChunks) {
        long now = level.m_46467_();
        tickets.values().forEach(at -> at.entrySet().removeIf(e -> e.getKey().type().m_9469_() > 0 && now - e.getValue() >= e.getKey().type().m_9469_()));
        tickets.values().removeIf(Map::isEmpty);
    }
}
