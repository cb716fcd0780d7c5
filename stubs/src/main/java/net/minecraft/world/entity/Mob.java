// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Mob): written from the mod's callers.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
    protected int f_21364_; protected LookControl f_21365_; protected MoveControl f_21342_; protected PathNavigation f_21344_;
    private LivingEntity target; private boolean noAi, persistenceRequired;
    private final Map<BlockPathTypes, Float> malus = new HashMap<>();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21365_ = new LookControl(this); f_21342_ = new MoveControl(this); f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22266_(Attributes.f_22277_); }
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    protected void m_8099_() {}
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public void m_6710_(LivingEntity t) { target = t; }
    public LivingEntity m_5448_() { return target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean v) { noAi = v; }
    public void m_21530_() { persistenceRequired = true; }
    public void m_21441_(BlockPathTypes type, float v) { malus.put(type, v); }
    /**
     * Swings the main hand and deals only the attack-damage attribute; Minecraft also adds
     * enchantment damage, knockback and fire aspect.
     */
    public boolean m_7327_(Entity e) {
        m_6674_(InteractionHand.MAIN_HAND); return e.m_6469_(m_269291_().m_269264_(), (float) m_21133_(Attributes.f_22281_));
    }
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData group, CompoundTag tag) { return group; }
    /**
     * Persistence decides the result here. In Minecraft this method returns true, and persistence
     * is checked in checkDespawn.
     */
    public boolean m_6785_(double distance) { return !persistenceRequired; }
    protected SoundEvent m_7515_() { return null; }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS; }
    protected void m_8024_() {}
    @Override protected void m_8107_() { if (!m_21525_()) super.m_8107_(); }
    @Override protected void m_6140_() {
        f_21346_.m_25373_(); f_21345_.m_25373_(); f_21344_.m_7638_(); m_8024_(); f_21342_.m_8126_(); f_21365_.m_8128_();
        if (f_20902_ != 0 || f_20900_ != 0) f_20883_ = m_146908_();
    }
    @Override public void m_7380_(CompoundTag t) { super.m_7380_(t); t.m_128379_("NoAI", noAi); t.m_128379_("PersistenceRequired", persistenceRequired); }
    @Override public void m_7378_(CompoundTag t) { super.m_7378_(t); noAi = t.m_128471_("NoAI"); persistenceRequired = t.m_128471_("PersistenceRequired"); }
}
