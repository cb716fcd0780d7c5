// Stand-in for Minecraft 1.20.1 (net.minecraft.server.network.ServerGamePacketListenerImpl).
package net.minecraft.server.network;

import net.minecraft.network.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketListener {
    public final Connection f_9742_; public ServerPlayer f_9743_;
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) { f_9742_ = connection; f_9743_ = player; player.f_8906_ = this; }
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { f_9743_.m_7678_(x, y, z, yRot, xRot); }
}
