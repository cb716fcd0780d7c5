// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerLevel).
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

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
    private final MinecraftServer server; private final Path dimensionDir; private final ServerChunkCache chunkCache = new ServerChunkCache(this); private final DimensionDataStorage dataStorage;
    // dimensionDir: the world folder for the overworld, <world>/DIM-1 for the nether, <world>/DIM1 for the end
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dimensionDir) {
        super(dimension, false); this.server = server; this.dimensionDir = dimensionDir; gameRules = server.m_129900_();
        dataStorage = new DimensionDataStorage(dimensionDir.resolve("data").toFile());
    }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerChunkCache m_7726_() { return chunkCache; }
    @Override public RecipeManager m_7465_() { return server.m_129894_(); }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public Iterable<Entity> m_8583_() { return allEntities(); }
    public Entity m_8791_(UUID id) { return entityByUuid(id); }
    @Override public List<ServerPlayer> m_6907_() { List<ServerPlayer> out = new ArrayList<>(); for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p); return out; }
    public void m_8615_(long time) { dayTime = time; }
    /**
     * Computed from the heightmap on each call in this stub, whereas vanilla returns the spawn
     * point stored in the level data.
     */
    public BlockPos m_220360_() { return m_5452_(Heightmap.Types.MOTION_BLOCKING, BlockPos.f_121853_); }
    public void m_8834_(ServerPlayer player) { m_7967_(player); }
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) { player.m_142687_(reason); }
    // one server tick of this dimension: clocks, chunk tickets, entities
    /** A sound played in this dimension (vanilla sends it to the players in range), kept for two seconds for the clients' mirroring. */
    public record Sound(long seq, long time, net.minecraft.sounds.SoundEvent event, net.minecraft.sounds.SoundSource source, double x, double y, double z, float volume, float pitch, Player except) {}
    public final List<Sound> sounds = new ArrayList<>(); private long soundCount;
    @Override public void m_6263_(Player except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) { sounds.add(new Sound(++soundCount, gameTime, sound, source, x, y, z, volume, pitch, except)); }
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        sounds.removeIf(s -> s.time() < gameTime - 40); gameTime++; if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
        // Only ticket expiry and entities advance here, whereas a vanilla tick also handles
        // weather, chunks, block and fluid ticks and raids.
        chunkCache.m_201698_(hasTimeLeft, true); tickEntities();
    }
    /** Writes the placed blocks (with their block entities), the entities other than players and the dirty saved data of this dimension. */
    public void save() {
        CompoundTag t = new CompoundTag(); ListTag placed = new ListTag(), saved = new ListTag();
        placedBlocks().forEach((pos, state) -> {
            CompoundTag b = new CompoundTag(); b.m_128356_("Pos", pos.m_121878_()); b.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
            CompoundTag props = new CompoundTag(); for (Property<?> p : state.m_60734_().m_49965_().m_61092_()) props.m_128359_(p.m_61708_(), name(state, p)); b.m_128365_("Properties", props);
            BlockEntity be = m_7702_(pos); if (be != null) b.m_128365_("BlockEntity", be.m_187480_()); placed.add(b);
        });
        for (Entity e : allEntities()) if (!(e instanceof Player)) { CompoundTag c = new CompoundTag(); c.m_128359_("id", String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))); e.m_20240_(c); saved.add(c); }
        t.m_128365_("Blocks", placed); t.m_128365_("Entities", saved);
        // The whole dimension goes into one level.nbt file here, unlike vanilla, which writes
        // chunks to region files.
        try { Files.createDirectories(dimensionDir); NbtIo.m_128944_(t, dimensionDir.resolve("level.nbt").toFile()); } catch (IOException e) { throw new UncheckedIOException(e); }
        dataStorage.m_78151_();
    }
    @SuppressWarnings({"unchecked", "rawtypes"}) private static String name(BlockState state, Property p) { return p.m_6940_(state.m_61143_(p)); }
    /** Reads back what save() wrote. */
    public void load() {
        File f = dimensionDir.resolve("level.nbt").toFile(); if (!f.exists()) return;
        CompoundTag t; try { t = NbtIo.m_128937_(f); } catch (IOException e) { throw new UncheckedIOException(e); }
        for (Tag raw : t.m_128437_("Blocks", 10)) {
            CompoundTag b = (CompoundTag) raw; Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(b.m_128461_("Name"))); if (block == null) continue;
            CompoundTag props = b.m_128469_("Properties"); BlockPos pos = BlockPos.m_122022_(b.m_128454_("Pos"));
            BlockState state = block.m_49965_().m_61056_().stream().filter(st -> block.m_49965_().m_61092_().stream().allMatch(p -> name(st, p).equals(props.m_128461_(p.m_61708_())))).findFirst().orElse(block.m_49966_());
            m_7731_(pos, state, 2); BlockEntity be = m_7702_(pos); if (be != null && b.m_128441_("BlockEntity")) be.m_142466_(b.m_128469_("BlockEntity"));
        }
        for (Tag raw : t.m_128437_("Entities", 10)) {
            CompoundTag c = (CompoundTag) raw; EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(c.m_128461_("id"))); if (type == null) continue;
            Entity e = type.m_20615_(this); if (e != null) { e.m_20258_(c); m_7967_(e); }
        }
    }
    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
