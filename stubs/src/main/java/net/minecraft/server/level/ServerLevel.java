// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerLevel).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server; private final ServerChunkCache chunkCache = new ServerChunkCache(this); private final DimensionDataStorage dataStorage;
    // dimensionDir: the world folder for the overworld, <world>/DIM-1 for the nether, <world>/DIM1 for the end
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dimensionDir) {
        super(dimension, false); this.server = server; gameRules = server.m_129900_();
        dataStorage = new DimensionDataStorage(dimensionDir.resolve("data").toFile());
    }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    @Override public ServerChunkCache m_7726_() { return chunkCache; }
    @Override public RecipeManager m_7465_() { return server.m_129894_(); }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public Iterable<Entity> m_8583_() { return allEntities(); }
    public Entity m_8791_(UUID id) { return entityByUuid(id); }
    @Override public List<ServerPlayer> m_6907_() { List<ServerPlayer> out = new ArrayList<>(); for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p); return out; }
    public void m_8615_(long time) { dayTime = time; }
    public BlockPos m_220360_() { return m_5452_(Heightmap.Types.MOTION_BLOCKING, BlockPos.f_121853_); }
    public void m_8834_(ServerPlayer player) { m_7967_(player); }
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) { player.m_142687_(reason); }
    // one server tick of this dimension: clocks, chunk tickets, entities
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++; if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
        chunkCache.m_201698_(hasTimeLeft, true); tickEntities();
    }
    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
