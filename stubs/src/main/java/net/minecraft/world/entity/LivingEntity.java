// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.LivingEntity): written from the mod's callers.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20885_, f_20886_; public int f_20919_, f_20916_;
    public float f_20900_, f_20901_, f_20902_; protected boolean f_20899_;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health; private boolean dead, swinging; private int swingTime, useItemRemaining;
    private ItemStack useItem = ItemStack.f_41583_; private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.m_22297_(type);
        (s != null ? s : m_21183_().m_22265_()).instances().forEach(a -> attributes.put(a.m_22099_(), a));
        health = m_21233_(); m_274367_(0.6f); f_20883_ = f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_);
    }
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public double m_21133_(Attribute a) { AttributeInstance i = attributes.get(a); return i == null ? a.m_22082_() : i.m_22135_(); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float v) { health = Math.max(0, Math.min(v, m_21233_())); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    public boolean m_6162_() { return false; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    public void m_6672_(InteractionHand hand) {
        ItemStack s = m_21120_(hand); if (s.m_41619_() || m_6117_()) return; useItem = s; usedHand = hand; useItemRemaining = s.m_41779_();
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public void m_6674_(InteractionHand hand) { swinging = true; swingTime = 0; }
    public boolean m_142582_(Entity e) {
        if (e.m_9236_() != m_9236_()) return false;
        Vec3 a = m_146892_(), b = e.m_146892_(); if (a.m_82557_(b) > 128 * 128) return false;
        return m_9236_().m_45547_(new ClipContext(a, b, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }
    public void m_267651_(boolean flying) {}
    public boolean m_6147_() { return false; }
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }
    public void m_6862_(boolean v) { f_20899_ = v; }
    /**
     * The jump speed is fixed at 0.42, whereas Minecraft scales it by the block's jump factor and
     * jump boost and adds a forward push while sprinting.
     */
    protected void m_6135_() { Vec3 d = m_20184_(); m_20334_(d.f_82479_, 0.42, d.f_82481_); MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this)); }
    protected boolean m_6673_(DamageSource source) { return false; }
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }

    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() == null || m_9236_().f_46443_ || m_213877_() || m_21224_() || m_6673_(source)) return false;
        // The Forge events here can only cancel the hit. Changes that a handler makes to the
        // amount are ignored, and there is no invulnerability window, armor or resistance
        // reduction, or knockback, all of which Minecraft applies.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this, source, amount))) return false;
        m_21153_(health - amount); f_20916_ = 10;
        SoundEvent sound = m_21224_() ? m_5592_() : m_7975_(source); if (sound != null) m_5496_(sound, 1, 1);
        if (m_21224_()) m_6667_(source);
        return true;
    }
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) || m_213877_() || dead) return;
        dead = true; if (!m_9236_().f_46443_) m_6668_(source);
    }
    protected void m_6668_(DamageSource source) {}
    protected void m_6153_() { if (++f_20919_ >= 20 && !m_9236_().f_46443_) m_142687_(RemovalReason.KILLED); }

    @Override public void m_8119_() {
        super.m_8119_(); f_20886_ = f_20885_; if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) m_6153_();
        if (m_6117_()) {
            // Use continues only while the hand holds this exact stack object, whereas Minecraft
            // compares the item.
            if (m_21120_(usedHand) != useItem) useItem = ItemStack.f_41583_;
            else if (--useItemRemaining <= 0) { ItemStack done = useItem; useItem = ItemStack.f_41583_; m_21008_(usedHand, done.m_41671_(m_9236_(), this)); }
        }
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
        if (!m_213877_()) m_8107_();
    }
    protected void m_8107_() {
        if (m_9236_() == null || m_9236_().f_46443_) return;
        if (m_21224_()) { f_20900_ = f_20902_ = 0; f_20899_ = false; } else m_6140_();
        if (f_20899_ && m_20096_()) m_6135_();
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }
    protected void m_6140_() {}
    public void m_7023_(Vec3 in) {
        Vec3 d = m_20184_(); double vx = d.f_82479_, vy = d.f_82480_, vz = d.f_82481_;
        if (in.f_82479_ != 0 || in.f_82481_ != 0) {
            double yaw = Math.toRadians(m_146908_()), s = Math.sin(yaw), c = Math.cos(yaw);
            double ix = in.f_82479_ * c - in.f_82481_ * s, iz = in.f_82481_ * c + in.f_82479_ * s;
            // On the ground, input replaces the velocity outright. When there is no input, the
            // ground friction is fixed at 0.546 (0.6 × 0.91). Minecraft instead adds input scaled
            // by movement speed and takes friction from the block below.
            if (m_20096_() || m_6147_()) { vx = ix; vz = iz; } else { vx = vx * 0.91 + ix * 0.02; vz = vz * 0.91 + iz * 0.02; } // in the air: drag, and weak steering (vanilla's flying speed)
        } else { double f = m_20096_() ? 0.546 : 0.91; vx *= f; vz *= f; }
        if (m_6147_()) { f_19789_ = 0; vy = Math.max(vy, -0.15); }
        m_20334_(vx, vy, vz); m_6478_(MoverType.SELF, m_20184_());
        Vec3 a = m_20184_(); vy = a.f_82480_; if (m_6147_() && f_19862_) vy = 0.2;
        if (!m_20068_()) vy -= 0.08;
        m_20334_(a.f_82479_, vy * 0.98, a.f_82481_);
    }

    @Override public void m_7380_(CompoundTag t) {
        super.m_7380_(t); t.m_128350_("Health", health); t.m_128405_("DeathTime", f_20919_);
        // Saves equipment under one Equipment compound keyed by slot name, whereas Minecraft's Mob
        // uses ArmorItems and HandItems lists.
        CompoundTag eq = new CompoundTag(); equipment.forEach((slot, s) -> { if (!s.m_41619_()) eq.m_128365_(slot.name(), s.m_41739_(new CompoundTag())); });
        t.m_128365_("Equipment", eq);
    }
    @Override public void m_7378_(CompoundTag t) {
        super.m_7378_(t); if (t.m_128441_("Health")) health = t.m_128457_("Health"); f_20919_ = t.m_128451_("DeathTime");
        CompoundTag eq = t.m_128469_("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values()) if (eq.m_128441_(slot.name())) equipment.put(slot, ItemStack.m_41712_(eq.m_128469_(slot.name())));
    }
}
