// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.Level): an in-memory flat world.
package net.minecraft.world.level;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelReader {    public static final ResourceKey<Level> f_46428_ = dim("overworld"), f_46429_ = dim("the_nether"), f_46430_ = dim("the_end");
    // flat terrain: grass at GROUND_Y - 1, three layers of dirt, stone down to the bottom; air from GROUND_Y up
    public static final int GROUND_Y = 64;
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension; private final DimensionType dimensionType;
    protected final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private RecipeManager recipes;
    protected GameRules gameRules = new GameRules();
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime, dayTime;
    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension; f_46443_ = clientSide;
        dimensionType = dimension == f_46429_ ? new DimensionType(false, true, 0, 256) : dimension == f_46430_ ? new DimensionType(false, false, 0, 256) : new DimensionType(true, false, -64, 384);
    }
    private static ResourceKey<Level> dim(String id) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)); }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public DimensionType m_6042_() { return dimensionType; }
    public int m_141937_() { return dimensionType.f_156647_(); }
    public int m_151558_() { return dimensionType.f_156647_() + dimensionType.f_156648_(); }
    public boolean m_151570_(BlockPos p) { return p.m_123342_() < m_141937_() || p.m_123342_() >= m_151558_(); }
    /**
     * Always null in this class, so drops() finds no loot table unless a subclass overrides this.
     */
    public MinecraftServer m_7654_() { return null; }
    public RecipeManager m_7465_() { if (recipes == null) recipes = new RecipeManager(); return recipes; }
    public ChunkSource m_7726_() { return chunkSource; }
    public GameRules m_46469_() { return gameRules; }
    public Difficulty m_46791_() { return difficulty; }
    /**
     * Inhabited time and moon brightness are fixed at 0 here; the game reads them from the chunk
     * and the moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty, dayTime, 0, 0); }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public WorldBorder m_6857_() { return border; }
    public DamageSources m_269111_() { return damageSources; }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {} // particles are drawn on the client only
    public void m_7462_() {}
    /** playSound: heard by the players near it; the server's level keeps it for its clients (ServerLevel). */
    public void m_6263_(Player except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {}
    private BlockState terrain(int y) {
        return y >= GROUND_Y || y < m_141937_() ? Blocks.f_50016_.m_49966_() : (y == GROUND_Y - 1 ? Blocks.f_50440_ : y >= GROUND_Y - 4 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_();
    }
    @Override public BlockState m_8055_(BlockPos pos) {
        // Outside the height range this gives plain air, where the game gives void air.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        BlockState s = blocks.get(pos); return s != null ? s : terrain(pos.m_123342_());
    }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_(); BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state == terrain(pos.m_123342_())) blocks.remove(pos); else blocks.put(pos, state);
        // Only the old block's removal hook runs and only flag 64 is read; the game also runs the
        // new block's placement hook and uses the flags for neighbour updates and client sync.
        old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        if (state.m_155947_()) {
            BlockEntity be = m_7702_(pos);
            if (be == null) { be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state); if (be != null) m_151523_(be); }
            else be.m_155250_(state);
        }
        return true;
    }
    /** The blocks placed over the flat terrain (the host saves them, and mirrors them to the client). */
    public Map<BlockPos, BlockState> placedBlocks() { return blocks; }
    public void mirrorBlocks(Map<BlockPos, BlockState> from) {
        for (BlockPos p : new ArrayList<>(blocks.keySet())) if (!from.containsKey(p)) m_7731_(p, terrain(p.m_123342_()), 2);
        from.forEach((p, st) -> m_7731_(p, st, 2));
    }
    public void setTime(long gameTime, long dayTime) { this.gameTime = gameTime; this.dayTime = dayTime; }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0)); }
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState s = m_8055_(pos);
        if (s.m_60795_()) return false;
        if (drop && !f_46443_) for (ItemStack stack : drops(s))
            if (!stack.m_41619_()) m_7967_(new ItemEntity(this, pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5, stack));
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }
    /** The first item entry of each pool of the block's loot table (data/NS/loot_tables/blocks/PATH.json), else its own item (the stand-in's vanilla blocks have no table). */
    private List<ItemStack> drops(BlockState s) {
        ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(s.m_60734_());
        var table = id == null || m_7654_() == null ? Optional.<net.minecraft.server.packs.resources.Resource>empty() : m_7654_().m_177941_().m_213713_(new ResourceLocation(id.m_135827_(), "loot_tables/blocks/" + id.m_135815_() + ".json"));
        if (table.isEmpty()) return List.of(new ItemStack(s.m_60734_()));
        List<ItemStack> out = new ArrayList<>();
        try (java.io.Reader in = table.get().m_215508_()) {
            for (var pool : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("pools"))
                for (var e : pool.getAsJsonObject().getAsJsonArray("entries")) if (e.getAsJsonObject().has("name")) {
                    out.add(new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.getAsJsonObject().get("name").getAsString())))); break; }
        } catch (java.io.IOException | RuntimeException e) { com.mojang.logging.LogUtils.getLogger().error("Couldn't read loot table of {}", id, e); }
        return out;
    }
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return m_151570_(pos) ? null : m_46745_(pos).m_7702_(pos); }
    public void m_151523_(BlockEntity be) { if (m_8055_(be.m_58899_()).m_155947_()) m_46745_(be.m_58899_()).m_142169_(be); }
    public void m_46747_(BlockPos pos) { m_46745_(pos).m_8114_(pos); }
    /**
     * Chunks are made empty on first request and kept in the map from then on; the game loads or
     * generates them through its chunk source.
     */
    public LevelChunk m_6325_(int x, int z) { return chunks.computeIfAbsent(ChunkPos.m_45589_(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public ChunkAccess m_46865_(BlockPos pos) { return m_46745_(pos); }
    /**
     * True for any position in the height range; the game also requires the chunk to be loaded.
     */
    public boolean m_46805_(BlockPos pos) { return !m_151570_(pos); }
    /**
     * Only checks that the span overlaps the height range; the game also requires every chunk in
     * it to be loaded.
     */
    public boolean m_46832_(BlockPos from, BlockPos to) { return to.m_123342_() >= m_141937_() && from.m_123342_() < m_151558_(); }
    private Iterable<BlockPos> within(AABB box, int grow) {
        return BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_ - grow, box.f_82289_ - grow, box.f_82290_ - grow), BlockPos.m_274561_(box.f_82291_ + grow, box.f_82292_ + grow, box.f_82293_ + grow));
    }
    public boolean m_46855_(AABB box) {
        for (BlockPos p : within(box.m_82400_(-1.0E-7), 0)) if (!m_6425_(p).m_76178_()) return true;
        return false;
    }
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        for (BlockPos p : within(box, 1)) {
            VoxelShape s = m_8055_(p).m_60812_(this, p);
            if (s.m_83281_()) continue;
            VoxelShape moved = s.m_83216_(p.m_123341_(), p.m_123342_(), p.m_123343_());
            if (moved.m_83299_().stream().anyMatch(b -> b.m_82381_(box))) out.add(moved);
        }
        return out;
    }
    /**
     * Only block shapes count; the game also checks colliding entities and the world border.
     */
    public boolean m_45756_(Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--)
            if (type.m_64299_().test(m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())))) return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        return new BlockPos(pos.m_123341_(), m_141937_(), pos.m_123343_());
    }
    /**
     * Any fluid or collision shape at or above pos hides the sky here, glass included; the game
     * compares the sky light at pos with the maximum instead.
     */
    public boolean m_45527_(BlockPos pos) {
        for (int y = Math.max(pos.m_123342_(), m_141937_()); y < m_151558_(); y++) {
            BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_()); BlockState s = m_8055_(p);
            if (!s.m_60819_().m_76178_() || !s.m_60812_(this, p).m_83281_()) return false;
        }
        return true;
    }
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 a = c.from, b = c.to, d = b.m_82546_(a);
        if (d.m_82556_() < 1.0E-14) return BlockHitResult.m_82426_(b, Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(b));
        int x = Mth.m_14107_(a.f_82479_), y = Mth.m_14107_(a.f_82480_), z = Mth.m_14107_(a.f_82481_);
        int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
        double tdx = sx / d.f_82479_, tdy = sy / d.f_82480_, tdz = sz / d.f_82481_;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (a.f_82479_ - x) : a.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (a.f_82480_ - y) : a.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (a.f_82481_ - z) : a.f_82481_ - z);
        Vec3 nudged = a.m_82549_(d.m_82490_(0.001));
        while (true) {
            BlockPos pos = new BlockPos(x, y, z); BlockState state = m_8055_(pos);
            // VISUAL falls back to the collision shape here; the game uses each block's visual
            // shape.
            VoxelShape shape = c.block == ClipContext.Block.OUTLINE ? state.m_60808_(this, pos) : state.m_60812_(this, pos);
            List<AABB> boxes = new ArrayList<>(shape.m_83216_(x, y, z).m_83299_());
            // A fluid counts as a full cube; the game clips against the fluid's own shape.
            if (c.fluid == ClipContext.Fluid.ANY && !state.m_60819_().m_76178_()) boxes.add(new AABB(pos));
            BlockHitResult best = null; double bestDist = Double.MAX_VALUE;
            for (AABB box : boxes) {
                if (box.m_82390_(nudged)) return new BlockHitResult(nudged, Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_).m_122424_(), pos, true);
                Optional<Vec3> hit = box.m_82371_(a, b);
                if (hit.isPresent() && hit.get().m_82557_(a) < bestDist) { bestDist = hit.get().m_82557_(a); best = new BlockHitResult(hit.get(), face(box, hit.get(), d), pos, false); }
            }
            if (best != null) return best;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty && tx < tz) { x += sx; tx += tdx; } else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        return BlockHitResult.m_82426_(b, Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(b));
    }
    private static Direction face(AABB box, Vec3 hit, Vec3 d) {
        double e = 1.0E-7;
        if (d.f_82479_ > 0 && Math.abs(hit.f_82479_ - box.f_82288_) < e) return Direction.WEST;
        if (d.f_82479_ < 0 && Math.abs(hit.f_82479_ - box.f_82291_) < e) return Direction.EAST;
        if (d.f_82480_ > 0 && Math.abs(hit.f_82480_ - box.f_82289_) < e) return Direction.DOWN;
        if (d.f_82480_ < 0 && Math.abs(hit.f_82480_ - box.f_82292_) < e) return Direction.UP;
        return d.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH;
    }
    private boolean live(Entity e) { return !e.m_213877_() && e.m_9236_() == this; }
    protected List<Entity> allEntities() { List<Entity> out = new ArrayList<>(); for (Entity e : entities.values()) if (live(e)) out.add(e); return out; }
    public boolean m_7967_(Entity e) {
        Entity old = byUuid.get(e.m_20148_());
        if (e.m_213877_() || old != null && old != e && live(old) || net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(e, this))) return false; // Forge: cancelable join
        e.setLevel(this); entities.put(e.m_19879_(), e); byUuid.put(e.m_20148_(), e);
        return true;
    }
    public Entity m_6815_(int id) { Entity e = entities.get(id); return e != null && live(e) ? e : null; }
    protected Entity entityByUuid(UUID id) { Entity e = byUuid.get(id); return e != null && live(e) ? e : null; }
    // ticks every live entity once, then drops the removed ones (and those now in another level)
    public void tickEntities() {
        for (Entity e : allEntities()) if (live(e)) e.m_8119_();
        entities.values().removeIf(e -> !live(e)); byUuid.values().removeIf(e -> !live(e));
    }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { return m_6443_(Entity.class, box, e -> e != except && (filter == null || filter.test(e))); }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && (filter == null || filter.test(type.cast(e)))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    public List<? extends Player> m_6907_() { List<Player> out = new ArrayList<>(); for (Entity e : allEntities()) if (e instanceof Player p) out.add(p); return out; }
    public Player m_5788_(double x, double y, double z, double maxDist, Predicate<Entity> filter) {
        Player best = null; double bestDist = -1;
        for (Player p : m_6907_()) {
            if (filter != null && !filter.test(p)) continue;
            double dist = p.m_20182_().m_82531_(x, y, z);
            if ((maxDist < 0 || dist < maxDist * maxDist) && (bestDist < 0 || dist < bestDist)) { bestDist = dist; best = p; }
        }
        return best;
    }
    public Player m_45930_(Entity e, double maxDist) { return m_5788_(e.m_20185_(), e.m_20186_(), e.m_20189_(), maxDist, p -> !p.m_5833_()); }
}
