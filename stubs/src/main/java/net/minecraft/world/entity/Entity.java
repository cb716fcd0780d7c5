// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Entity, with Forge's IForgeEntity): written from the mod's callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    public int f_19797_; public float f_19789_; public boolean f_19862_, f_19863_;
    public double f_19854_, f_19855_, f_19856_; public float f_19859_, f_19860_;
    protected final SynchedEntityData f_19804_; protected final RandomSource f_19796_;
    private final EntityType<?> type; private Level level; private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_; private float yRot, xRot;
    private AABB bb; private EntityDimensions dimensions; private float eyeHeight, maxUpStep;
    private boolean onGround, noGravity, invisible, sprinting, customNameVisible;
    private Component customName; private CompoundTag persistentData; private RemovalReason removalReason;
    private double walkDist, nextStep = 1;

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level; dimensions = type.m_20680_(); bb = dimensions.m_20384_(0, 0, 0);
        // Shares the level's random source, whereas each Minecraft entity creates its own.
        f_19796_ = level != null ? level.f_46441_ : RandomSource.m_216327_();
        f_19804_ = new SynchedEntityData(this); m_8097_(); eyeHeight = m_6431_(Pose.STANDING, dimensions);
    }

    public void setLevel(Level level) { this.level = level; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    protected void m_8097_() {}
    public void m_7350_(EntityDataAccessor<?> key) {}
    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /**
     * Only records the reason; Minecraft also dismounts riders and passengers and tells the level
     * the entity is gone.
     */
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; } // setId
    public SynchedEntityData m_20088_() { return f_19804_; } // getEntityData
    public EntityType<?> m_6095_() { return type; }

    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double m_20188_() { return m_20186_() + eyeHeight; }
    public float m_20192_() { return eyeHeight; }
    public float m_20206_() { return dimensions.f_20378_; }
    public float m_20205_() { return dimensions.f_20377_; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float v) { if (Float.isFinite(v)) yRot = v; }
    public void m_146926_(float v) { if (Float.isFinite(v)) xRot = v; }
    public void m_146884_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); bb = dimensions.m_20384_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z); m_146922_(yaw); m_146926_(pitch); f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yaw; f_19860_ = pitch;
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB box) { bb = box; }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    protected float m_6431_(Pose pose, EntityDimensions d) { return d.f_20378_ * 0.85f; }
    /**
     * Always uses the standing pose, whereas Minecraft uses the entity's current pose.
     */
    public void m_6210_() { dimensions = m_6972_(Pose.STANDING); eyeHeight = m_6431_(Pose.STANDING, dimensions); bb = dimensions.m_20393_(position); }
    public double m_20280_(Entity e) { return position.m_82557_(e.position); }
    public double m_20238_(Vec3 p) { return position.m_82557_(p); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean v) { onGround = v; }
    /**
     * True only when the block at the feet is the water block; Minecraft's flag is refreshed every
     * tick from fluid contact over the whole bounding box.
     */
    public boolean m_20072_() { return level != null && level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_); }
    public boolean m_20077_() { return level != null && !m_20072_() && !level.m_6425_(m_20183_()).m_76178_(); }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean v) { sprinting = v; }
    public void m_20260_(boolean v) { }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean v) { invisible = v; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public float m_274421_() { return maxUpStep; }
    public void m_274367_(float v) { maxUpStep = v; }
    public void m_8127_() {} // no vehicles in the stand-in
    /**
     * Silence is never checked, and nothing plays on the client side. Entities that are not Enemy
     * use the MASTER category, whereas Minecraft's default is NEUTRAL.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { if (level != null && !level.f_46443_) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, this instanceof net.minecraft.world.entity.monster.Enemy ? net.minecraft.sounds.SoundSource.HOSTILE : net.minecraft.sounds.SoundSource.MASTER, volume, pitch); } // playSound
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_7307_(Entity other) { return false; } // no teams in the stand-in
    public void m_213846_(Component message) {}
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public Component m_5446_() { return m_7755_(); }
    public void m_6593_(Component name) { customName = name; }
    public Component m_7770_() { return customName; }
    public void m_20340_(boolean v) { customNameVisible = v; }
    protected int m_8088_() { return 0; }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, position, m_9236_(), m_8088_(), m_7755_().getString(), m_5446_(), m_20194_(), this); }
    public void m_6123_(Player player) {}
    public boolean m_5833_() { return false; }
    public boolean m_6094_() { return false; }
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); }
    public boolean m_6072_() { return true; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    protected void m_7355_(BlockPos pos, BlockState state) {
        var sound = state.getSoundType(level, pos, this); m_5496_(sound.m_56776_(), sound.m_56773_() * 0.15f, sound.m_56774_());
    }

    /**
     * Only stores the previous position and rotation and counts ticks; Minecraft's tick also
     * handles fire, fluids, portals and falling out of the world.
     */
    public void m_8119_() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_(); f_19859_ = yRot; f_19860_ = xRot; f_19797_++;
    }

    public void m_6478_(MoverType mover, Vec3 d) {
        double dx = d.f_82479_, dy = d.f_82480_, dz = d.f_82481_;
        // Only block shapes are gathered, whereas Minecraft's move also collides with the world
        // border and with collidable entities.
        List<AABB> obs = collisions(bb.m_82369_(d).m_82369_(new Vec3(0, maxUpStep, 0)));
        AABB box = bb; double cy = clip(obs, box, 1, dy); box = box.m_82383_(new Vec3(0, cy, 0));
        double cx = clip(obs, box, 0, dx); box = box.m_82383_(new Vec3(cx, 0, 0));
        double cz = clip(obs, box, 2, dz); box = box.m_82383_(new Vec3(0, 0, cz));
        boolean blocked = cx != dx || cz != dz, landed = dy < 0 && cy != dy;
        if (blocked && maxUpStep > 0 && (onGround || landed)) {
            AABB s = bb; double up = clip(obs, s, 1, maxUpStep); s = s.m_82383_(new Vec3(0, up, 0));
            double sx = clip(obs, s, 0, dx); s = s.m_82383_(new Vec3(sx, 0, 0));
            double sz = clip(obs, s, 2, dz); s = s.m_82383_(new Vec3(0, 0, sz));
            double down = clip(obs, s, 1, -up); s = s.m_82383_(new Vec3(0, down, 0));
            if (sx * sx + sz * sz > cx * cx + cz * cz + 1e-7) { box = s; cx = sx; cz = sz; cy = up + down; blocked = cx != dx || cz != dz; }
        }
        f_19862_ = blocked; f_19863_ = cy != dy; onGround = dy < 0 && cy != dy;
        position = position.m_82520_(cx, cy, cz); bb = box;
        if (f_19862_ || f_19863_) deltaMovement = new Vec3(cx != dx ? 0 : deltaMovement.f_82479_, f_19863_ ? 0 : deltaMovement.f_82480_, cz != dz ? 0 : deltaMovement.f_82481_);
        // Landing only resets the fall distance; Minecraft applies fall damage at this point.
        if (onGround) f_19789_ = 0; else if (cy < 0) f_19789_ -= (float) cy;
        if (onGround && mover == MoverType.SELF && level != null) {
            walkDist += Math.sqrt(cx * cx + cz * cz) * 0.6;
            if (walkDist > nextStep) {
                nextStep = walkDist + 1; BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
                BlockState state = level.m_8055_(below); if (!state.m_60795_()) m_7355_(below, state);
            }
        }
    }

    private List<AABB> collisions(AABB area) {
        List<AABB> out = new ArrayList<>(); if (level == null) return out;
        for (int x = (int) Math.floor(area.f_82288_); x <= (int) Math.floor(area.f_82291_); x++)
            for (int y = (int) Math.floor(area.f_82289_) - 1; y <= (int) Math.floor(area.f_82292_); y++)
                for (int z = (int) Math.floor(area.f_82290_); z <= (int) Math.floor(area.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z); BlockState s = level.m_8055_(p); if (s.m_60795_()) continue;
                    for (AABB a : s.m_60812_(level, p).m_83299_()) { AABB w = a.m_82338_(p); if (w.m_82381_(area)) out.add(w); }
                }
        return out;
    }
    private static double lo(AABB b, int axis) { return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_; }
    private static double hi(AABB b, int axis) { return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_; }
    private static double clip(List<AABB> obs, AABB b, int axis, double v) {
        if (v == 0) return 0;
        for (AABB o : obs) {
            boolean overlap = true;
            for (int a = 0; a < 3; a++) if (a != axis && (lo(o, a) >= hi(b, a) - 1e-7 || hi(o, a) <= lo(b, a) + 1e-7)) overlap = false;
            if (!overlap) continue;
            if (v > 0 && lo(o, axis) >= hi(b, axis) - 1e-7) v = Math.min(v, lo(o, axis) - hi(b, axis));
            else if (v < 0 && hi(o, axis) <= lo(b, axis) + 1e-7) v = Math.max(v, hi(o, axis) - lo(b, axis));
        }
        return v;
    }

    public CompoundTag m_20240_(CompoundTag t) {
        // Writes Pos and Motion as comma-joined text and writes Yaw and Pitch as separate floats,
        // whereas Minecraft saves Pos, Motion and Rotation as lists of numbers. Tags saved here
        // and by the game cannot be read by each other.
        t.m_128359_("Pos", vec(position)); t.m_128359_("Motion", vec(deltaMovement)); t.m_128350_("Yaw", yRot); t.m_128350_("Pitch", xRot);
        t.m_128350_("FallDistance", f_19789_); t.m_128379_("OnGround", onGround); t.m_128362_("UUID", uuid);
        if (customName != null) t.m_128359_("CustomName", customName.getString());
        t.m_128379_("CustomNameVisible", customNameVisible); t.m_128379_("Invisible", invisible); t.m_128379_("NoGravity", noGravity);
        if (persistentData != null) t.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(t); return t;
    }
    public void m_20258_(CompoundTag t) {
        Vec3 p = vec(t.m_128461_("Pos")); m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); f_19854_ = p.f_82479_; f_19855_ = p.f_82480_; f_19856_ = p.f_82481_;
        deltaMovement = vec(t.m_128461_("Motion")); yRot = f_19859_ = t.m_128457_("Yaw"); xRot = f_19860_ = t.m_128457_("Pitch");
        f_19789_ = t.m_128457_("FallDistance"); onGround = t.m_128471_("OnGround"); if (t.m_128403_("UUID")) uuid = t.m_128342_("UUID");
        // Reads CustomName as plain text, whereas Minecraft parses it as a JSON text component.
        customName = t.m_128441_("CustomName") ? Component.m_237113_(t.m_128461_("CustomName")) : null;
        customNameVisible = t.m_128471_("CustomNameVisible"); invisible = t.m_128471_("Invisible"); noGravity = t.m_128471_("NoGravity");
        if (t.m_128441_("ForgeData")) persistentData = t.m_128469_("ForgeData").m_6426_();
        m_7378_(t);
    }
    public void m_7380_(CompoundTag tag) {}
    public void m_7378_(CompoundTag tag) {}
    private static String vec(Vec3 v) { return v.f_82479_ + "," + v.f_82480_ + "," + v.f_82481_; }
    private static Vec3 vec(String s) {
        String[] p = s.split(","); return p.length == 3 ? new Vec3(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2])) : Vec3.f_82478_;
    }
    @Override public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]"; }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }
}
