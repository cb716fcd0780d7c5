// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientLevel): written from the mod's callers.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of a dimension (the host mirrors the server's into it); particles go to the particle engine. */
public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) { super(dimension, true); this.connection = connection; }
    public Iterable<Entity> m_104735_() { return allEntities(); } // entitiesForRendering
    @Override public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }
    @Override public void m_7462_() { connection.disconnect(); } // disconnect
}
