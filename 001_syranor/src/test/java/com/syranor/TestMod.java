/*
 * Sets the mod up once per JVM inside a static initializer, as the loader does: the container is
 * made active, the mod constructed, a RegisterEvent posted for every Forge registry, default
 * attributes gathered and installed, and the active container cleared. Tests then use these
 * helpers to load the mod's server configs from a folder, build a server over a world folder and
 * log a player in.
 */
package com.syranor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** The mod built once per JVM as the loader does (active container, constructor, RegisterEvents, default attributes); its server configs and worlds. */
public final class TestMod {
    public static final ModContainer MOD = new ModContainer(PHE.ID, "1.0.3");
    static {
        ModLoadingContext.get().setActiveContainer(MOD);
        new PHE();
        // One RegisterEvent per Forge registry, posted on the mod's own event bus while its
        // container is active.
        ForgeRegistries.all().forEach(r -> MOD.getEventBus().post(new RegisterEvent(r)));
        java.util.Map<net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>, net.minecraft.world.entity.ai.attributes.AttributeSupplier> attributes = new java.util.HashMap<>();
        // Handlers fill the map through the creation event, and each entry is then installed as
        // that entity type's default attributes.
        MOD.getEventBus().post(new net.minecraftforge.event.entity.EntityAttributeCreationEvent(attributes)); attributes.forEach(net.minecraft.world.entity.ai.attributes.DefaultAttributes::put);
        ModLoadingContext.get().setActiveContainer(null);
    }
    /**
     * Loads each SERVER-type config of the mod from dir and returns dir unchanged.
     */
    public static Path serverConfigs(Path dir) {
        MOD.getConfigs().stream().filter(c -> c.getType() == ModConfig.Type.SERVER).forEach(c -> c.load(dir));
        return dir;
    }
    /**
     * The resource manager has no packs, so the server starts with no data packs.
     */
    public static MinecraftServer server(Path world, boolean dedicated) {
        return new MinecraftServer(world, world.toFile(), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()), dedicated);
    }
    /** A player logged in to the overworld as the server does it (login events included), standing at x 0.5, z 0.5 on the ground. */
    public static ServerPlayer login(MinecraftServer server, String name) {
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        // Joins through the player list with a new serverbound connection, then places the player
        // at 0.5, 64, 0.5.
        server.m_6846_().m_11262_(new Connection(PacketFlow.SERVERBOUND), p); p.m_7678_(0.5, 64, 0.5, 0, 0); return p;
    }
    public static MinecraftServer defaults(Path dir) throws IOException {
        // The config folder is created and loaded before the server is built over the sibling
        // world folder.
        serverConfigs(Files.createDirectories(dir.resolve("config")));
        return server(dir.resolve("world"), false);
    }
}
