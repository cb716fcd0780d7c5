// Stand-in for Forge 47 (net.minecraftforge.network.simple.SimpleChannel): an in-process loopback between the local client and the server.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> handlers = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, boolean versionAccepted) { this.name = name; this.versionAccepted = versionAccepted; }

    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
        var handler = new IndexedMessageCodec.MessageHandler<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        for (var h : handlers.values()) if (h.index() == index) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        handlers.put(messageType, handler);
        return handler;
    }
    /**
     * Reaches only an integrated server in this process and does nothing without one or a local
     * player, whereas Forge sends over the client's connection.
     */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        LocalPlayer local = localPlayer();
        if (server == null || local == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(local.m_20148_());
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender, server);
    }
    /** To the local client's player (its profile), handled once that player exists in the client world, as packets sent after the login packet are. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft mc = Minecraft.m_91087_(); var link = mc == null ? null : mc.connection;
        if (link != null && target.reaches(mc.profile.getId())) link.receive(() -> deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, mc));
    }
    private static LocalPlayer localPlayer() { Minecraft mc = Minecraft.m_91087_(); return mc == null ? null : mc.f_91074_; }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, Executor executor) {
        var handler = (IndexedMessageCodec.MessageHandler<M>) handlers.get(message.getClass());
        if (handler == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (!versionAccepted || handler.networkDirection().map(d -> d != direction).orElse(false)) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            handler.encoder().accept(message, buf);
            M received = handler.decoder().apply(buf);
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender, executor);
            handler.messageConsumer().accept(received, () -> context);
        } finally { buf.release(); }
    }
}
