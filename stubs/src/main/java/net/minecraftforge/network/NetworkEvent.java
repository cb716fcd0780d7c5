// Stand-in for Forge 47 (net.minecraftforge.network.NetworkEvent): the receiving side's context of a channel message.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkEvent extends Event {
    private static final Logger LOGGER = LoggerFactory.getLogger("Network");
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor executor;
        public Context(NetworkDirection direction, ServerPlayer sender, Executor executor) { this.direction = direction; this.sender = sender; this.executor = executor; }
        /** The sending player for server-bound messages; null on the client. */
        public ServerPlayer getSender() { return sender; }
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            return CompletableFuture.runAsync(runnable, executor).whenComplete((v, t) -> { if (t != null) LOGGER.error("Network work failed on {}", direction, t); });
        }
        /**
         * Ignores its argument in this stub, whereas Forge records whether the packet was handled.
         */
        public void setPacketHandled(boolean packetHandled) { }
    }
}
