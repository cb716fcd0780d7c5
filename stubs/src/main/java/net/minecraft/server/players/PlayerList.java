// Stand-in for Minecraft 1.20.1 (net.minecraft.server.players.PlayerList).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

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
    /**
     * Operators are plain profile names here, one per line in ops.txt, merged in on each join,
     * while vanilla keeps UUID-keyed entries with permission levels in ops.json.
     */
    private final Set<String> ops = new HashSet<>();
    // placeNewPlayer: the saved player data (playerdata/<uuid>.dat) is read back, the player joins the list and its level, then PlayerLoggedInEvent
    public void m_11262_(Connection connection, ServerPlayer player) {
        if (player.f_8906_ == null) new ServerGamePacketListenerImpl(server, connection, player);
        File f = data(player); loadOps();
        if (f.exists()) try { CompoundTag t = NbtIo.m_128937_(f); player.m_20258_(t); ServerLevel l = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(t.m_128461_("Dimension")))); if (l != null) player.setLevel(l); } catch (IOException e) { throw new UncheckedIOException(e); }
        players.add(player); byUuid.put(player.m_20148_(), player); player.m_284548_().m_8834_(player);
        // The join text is a literal English string here, whereas vanilla sends the translatable
        // multiplayer.player.joined message; the leave message differs in the same way.
        m_240416_(Component.m_237113_(player.m_36316_().getName() + " joined the game").m_130940_(ChatFormatting.YELLOW), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    // remove: PlayerLoggedOutEvent, the player data is saved, the player leaves its level and the list
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)); m_11276_(player);
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player); byUuid.remove(player.m_20148_(), player);
        m_240416_(Component.m_237113_(player.m_36316_().getName() + " left the game").m_130940_(ChatFormatting.YELLOW), false);
    }
    // respawn: a new ServerPlayer at the bed or forced respawn point (else the world spawn), PlayerEvent.Clone, then PlayerRespawnEvent
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old); old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129880_(old.m_8963_()); BlockPos bed = old.m_8961_();
        Optional<Vec3> spot = level != null && bed != null ? Player.m_36130_(level, bed, old.m_8962_(), old.m_8964_(), keepEverything) : Optional.empty();
        ServerLevel target = spot.isPresent() ? level : server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, target, old.m_36316_()); player.f_8906_ = old.f_8906_; player.f_8906_.f_9743_ = player;
        player.m_9015_(old, keepEverything);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
        if (spot.isPresent()) player.m_7678_(spot.get().f_82479_, spot.get().f_82480_ - 0.5, spot.get().f_82481_, old.m_8962_(), 0);
        else if (bed != null) player.m_213846_(Component.m_237115_("block.minecraft.spawn.not_valid"));
        players.add(player); byUuid.put(player.m_20148_(), player); target.m_8834_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
    private File data(Player player) { return server.m_129843_(LevelResource.f_78182_).resolve("playerdata/" + player.m_20148_() + ".dat").toFile(); }
    public void m_11276_(ServerPlayer player) { // save
        CompoundTag t = player.m_20240_(new CompoundTag()); t.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        try { data(player).getParentFile().mkdirs(); NbtIo.m_128944_(t, data(player)); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public void m_11302_() { players.forEach(this::m_11276_); saveOps(); } // saveAll
    private File opsFile() { return server.m_129843_(LevelResource.f_78182_).resolve("ops.txt").toFile(); }
    private void loadOps() { if (opsFile().exists()) try { ops.addAll(Files.readAllLines(opsFile().toPath())); } catch (IOException e) { throw new UncheckedIOException(e); } }
    private void saveOps() { try { Files.createDirectories(opsFile().toPath().getParent()); Files.write(opsFile().toPath(), ops); } catch (IOException e) { throw new UncheckedIOException(e); } }
    public void m_5749_(GameProfile profile) { ops.add(profile.getName()); } // op
    public boolean m_11303_(GameProfile profile) { return ops.contains(profile.getName()); } // isOp
    public ServerPlayer m_11259_(UUID id) { return byUuid.get(id); }
    public List<ServerPlayer> m_11314_() { return players; }
    /**
     * Each broadcast is also kept in messages and printed to standard output, whereas vanilla
     * sends it to clients as packets.
     */
    public void m_240416_(Component message, boolean overlay) {
        messages.add(message); System.out.println("[broadcast] " + message.getString());
        for (ServerPlayer p : players) p.m_240418_(message, overlay);
    }
    /**
     * Advancements and stats start empty for each UUID and exist only in memory here, whereas
     * vanilla loads them from the world's files.
     */
    public PlayerAdvancements m_11296_(ServerPlayer player) { return advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements()); }
    public ServerStatsCounter m_11239_(Player player) { return stats.computeIfAbsent(player.m_20148_(), id -> new ServerStatsCounter()); }
}
