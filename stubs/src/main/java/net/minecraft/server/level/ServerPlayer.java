// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayer).
package net.minecraft.server.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameRules;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private GameType gameMode = GameType.SURVIVAL;
    private ResourceKey<Level> respawnDimension = Level.f_46428_; private BlockPos respawnPosition; private float respawnAngle; private boolean respawnForced;
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, level.m_220360_(), 0, profile); f_8924_ = server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerStatsCounter m_8951_() { return f_8924_.m_6846_().m_11239_(this); }
    public PlayerAdvancements m_8960_() { return f_8924_.m_6846_().m_11296_(this); }
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        // Only this one ability flag changes here, with no event fired and nothing sent to a
        // client, whereas vanilla's game mode change also updates the other abilities and notifies
        // the client.
        gameMode = mode; m_150110_().f_35937_ = mode == GameType.CREATIVE; return true;
    }
    public GameType gameMode() { return gameMode; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public BlockPos m_8961_() { return respawnPosition; }
    public float m_8962_() { return respawnAngle; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }
    public boolean m_8964_() { return respawnForced; }
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) { respawnPosition = null; respawnDimension = Level.f_46428_; respawnAngle = 0; respawnForced = false; return; }
        if (sendMessage && !(pos.equals(respawnPosition) && dimension == respawnDimension)) m_213846_(Component.m_237115_("block.minecraft.set_spawn"));
        respawnPosition = pos; respawnDimension = dimension; respawnAngle = angle; respawnForced = forced;
    }
    @Override public void m_213846_(Component message) { m_240418_(message, false); }
    /**
     * Nothing goes over a network in this stub: an overlay message is passed to m_5661_, and any
     * other message is stored in messages and printed to standard output, whereas vanilla sends a
     * packet.
     */
    public void m_240418_(Component message, boolean overlay) {
        if (overlay) m_5661_(message, true);
        else { messages.add(message); System.out.println("[to " + m_36316_().getName() + "] " + message.getString()); }
    }
    // restoreFrom: the respawned player keeps its inventory only when alive or under keepInventory; Forge keeps the PlayerPersisted data
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || f_8924_.m_129900_().m_46207_(GameRules.f_46133_)) { m_150109_().m_36006_(that.m_150109_()); if (keepEverything) m_21153_(that.m_21223_()); }
        for (int i = 0; i < m_36327_().m_6643_(); i++) m_36327_().m_6836_(i, that.m_36327_().m_8020_(i));
        gameMode = that.gameMode; m_150110_().f_35937_ = that.m_150110_().f_35937_;
        m_9158_(that.respawnDimension, that.respawnPosition, that.respawnAngle, that.respawnForced, false);
        if (that.getPersistentData().m_128441_("PlayerPersisted")) getPersistentData().m_128365_("PlayerPersisted", that.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
    }
    // permission level: 4 for operators and, with "Allow Cheats", for everyone on that world
    @Override protected int m_8088_() { return f_8924_.allowCommands || f_8924_.m_6846_().m_11303_(m_36316_()) ? 4 : 0; }
    @Override public void m_7380_(CompoundTag t) {
        super.m_7380_(t); t.m_128405_("playerGameType", gameMode.ordinal());
        if (respawnPosition != null) { t.m_128356_("SpawnPos", respawnPosition.m_121878_()); t.m_128359_("SpawnDimension", respawnDimension.m_135782_().toString()); t.m_128350_("SpawnAngle", respawnAngle); t.m_128379_("SpawnForced", respawnForced); }
    }
    @Override public void m_7378_(CompoundTag t) {
        super.m_7378_(t); m_143403_(GameType.values()[t.m_128451_("playerGameType")]);
        if (t.m_128441_("SpawnPos")) m_9158_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(t.m_128461_("SpawnDimension"))), BlockPos.m_122022_(t.m_128454_("SpawnPos")), t.m_128457_("SpawnAngle"), t.m_128471_("SpawnForced"), false);
    }
    @Override public void m_8119_() { super.m_8119_(); m_8951_().m_13023_(this, Stats.f_12988_.m_12902_(Stats.f_144255_), 1); }
}
