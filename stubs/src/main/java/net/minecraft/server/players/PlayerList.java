// Stand-in for Minecraft 1.20.1 (net.minecraft.server.players.PlayerList).
package net.minecraft.server.players;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, ServerPlayer> byUuid = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();
    public final List<Component> messages = new ArrayList<>(); // every broadcast, oldest first
    public PlayerList(MinecraftServer server) { this.server = server; }
    public MinecraftServer m_7873_() { return server; }
    // login: the player joins the list and its level (advancements and stats live here per UUID for the whole session)
    public void m_11262_(Connection connection, ServerPlayer player) {
        if (player.f_8906_ == null) new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player); byUuid.put(player.m_20148_(), player); player.m_284548_().m_8834_(player);
    }
    public void m_11286_(ServerPlayer player) {
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player); byUuid.remove(player.m_20148_(), player);
    }
    public ServerPlayer m_11259_(UUID id) { return byUuid.get(id); }
    public List<ServerPlayer> m_11314_() { return players; }
    public void m_240416_(Component message, boolean overlay) {
        messages.add(message); System.out.println("[broadcast] " + message.getString());
        for (ServerPlayer p : players) p.m_240418_(message, overlay);
    }
    public PlayerAdvancements m_11296_(ServerPlayer player) { return advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements()); }
    public ServerStatsCounter m_11239_(Player player) { return stats.computeIfAbsent(player.m_20148_(), id -> new ServerStatsCounter()); }
}
