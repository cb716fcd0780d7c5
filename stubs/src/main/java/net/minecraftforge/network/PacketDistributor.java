// Stand-in for Forge 47 (net.minecraftforge.network.PacketDistributor): who receives a client-bound message (only the local client exists).
package net.minecraftforge.network;

import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((p, local) -> p.m_20148_().equals(local));
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((e, local) -> true);
    private final BiPredicate<T, UUID> reaches;
    private PacketDistributor(BiPredicate<T, UUID> reaches) { this.reaches = reaches; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(local -> reaches.test(input.get(), local)); }

    public static class PacketTarget {
        private final Predicate<UUID> reaches;
        PacketTarget(Predicate<UUID> reaches) { this.reaches = reaches; }
        /** Whether the client whose player has this UUID receives the message. */
        public boolean reaches(UUID localPlayer) { return reaches.test(localPlayer); }
    }
}
