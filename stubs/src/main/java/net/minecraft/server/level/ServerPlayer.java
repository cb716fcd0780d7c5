// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayer).
package net.minecraft.server.level;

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
        gameMode = mode; m_150110_().f_35937_ = mode == GameType.CREATIVE; return true;
    }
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
    public void m_240418_(Component message, boolean overlay) {
        if (overlay) m_5661_(message, true);
        else { messages.add(message); System.out.println("[to " + m_36316_().getName() + "] " + message.getString()); }
    }
    @Override public void m_8119_() { super.m_8119_(); m_8951_().m_13023_(this, Stats.f_12988_.m_12902_(Stats.f_144255_), 1); }
}
