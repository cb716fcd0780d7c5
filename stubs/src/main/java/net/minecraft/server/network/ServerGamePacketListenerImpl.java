// Stand-in for Minecraft 1.20.1 (net.minecraft.server.network.ServerGamePacketListenerImpl).
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

import net.minecraft.network.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketListener {
    public ServerPlayer f_9743_;
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) { this.server = server; f_9743_ = player; player.f_8906_ = this; }
    /** A line typed into chat: a command when it starts with "/", else a message that Forge's ServerChatEvent may cancel before it is broadcast. */
    public void handleChat(String text) {
        if (text.startsWith("/")) server.m_129892_().m_230957_(f_9743_.m_20203_(), text);
        else if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(f_9743_, text))) server.m_6846_().m_240416_(Component.m_237113_("<" + f_9743_.m_36316_().getName() + "> " + text), false);
    }
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { f_9743_.m_7678_(x, y, z, yRot, xRot); }
}
