/*
 * Drives a story character from a shared TomData record: each server tick turns its stored state
 * (approach a player, wait, talk, go home and rest, defend, depart) into movement and speech.
 * Interaction starts a line through speak and startSpeech, which sends a TomVoice packet and a
 * chat line to nearby players. tickSpeech counts the line down, then advances the conversation and
 * state or plays the next queued line once no radio is playing nearby. A synced sitting flag
 * changes its size, and sitAmount eases toward that flag. Any copy whose UUID differs from the one
 * in TomData, or that sees a terminal state, discards itself.
 */
package com.syranor.story;

import com.syranor.Network;
import com.syranor.radio.RadioService;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

public final class TomEntity extends PathfinderMob {
    /**
     * Synced boolean flags, both registered as false in m_8097_. sit() writes SITTING, and the
     * speech methods write TALKING.
     */
    private static final EntityDataAccessor<Boolean> SITTING =
            SynchedEntityData.m_135353_(TomEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> TALKING =
            SynchedEntityData.m_135353_(TomEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Kept only on this instance and never saved, so after a reload speechStarted is false and
     * tickSpeech restarts the stored line through startSpeech.
     */
    private boolean speechStarted;
    private String playingLine = "";
    /**
     * Position sampled every 20 ticks in depart to tell whether he is making progress.
     */
    private Vec3 lastTravel = Vec3.f_82478_;
    /**
     * Counts down once per server tick in m_8119_ and is set to 20 after each strike in defend.
     */
    private int attackCooldown;
    /**
     * Stays in 0..1. It rises 0.1 per tick while sitting, so it is full after 10 ticks, and falls
     * 0.15 per tick, so it is empty after 7. previousSitAmount keeps the previous tick's value.
     */
    public float sitAmount;
    public float previousSitAmount;

    /**
     * m_7378_ applies the same name and flags again after loading. A malus of -1 keeps paths out
     * of water and fire.
     */
    public TomEntity(EntityType<? extends TomEntity> type, Level level) {
        super(type, level);
        m_21530_();
        m_6593_(Component.m_237113_("Tom"));
        m_20340_(true);
        if (m_21573_() instanceof GroundPathNavigation navigation) navigation.m_26477_(true);
        m_21441_(BlockPathTypes.WATER, -1.0f);
        m_21441_(BlockPathTypes.DANGER_FIRE, -1.0f);
        m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0f);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 12.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22281_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(SITTING, false);
        f_19804_.m_135372_(TALKING, false);
    }

    @Override
    protected void m_8099_() {
        // Only floating, doors and looking are goals; all story movement is issued directly from
        // m_8119_.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    public boolean sitting() { return f_19804_.m_135370_(SITTING); }
    public boolean talking() { return f_19804_.m_135370_(TALKING); }

    /**
     * Returns early when the flag is unchanged, so the follow-up call runs only on a real change;
     * m_7350_ makes the same call when a SITTING update arrives.
     */
    private void sit(boolean sit) {
        if (sitting() == sit) return;
        f_19804_.m_135381_(SITTING, sit);
        m_6210_();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (key == SITTING) m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Seated size is a fixed 0.6 by 1.4 box with eye height 1.18, against 1.62 when standing.
        return sitting() ? EntityDimensions.m_20395_(0.6f, 1.4f) : super.m_6972_(pose);
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return sitting() ? 1.18f : 1.62f;
    }

    @Override public boolean m_6785_(double distance) { return false; }
    @Override public boolean m_6072_() { return false; }
    /**
     * While he is seated, these two report false and drop the x, y, z request, so a seated Tom is
     * not shifted off his spot this way.
     */
    @Override public boolean m_6094_() { return !sitting() && super.m_6094_(); }
    @Override public void m_5997_(double x, double y, double z) { if (!sitting()) super.m_5997_(x, y, z); }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the sitting flag is stored on the entity; story state lives in TomData.
        super.m_7380_(tag);
        tag.m_128379_("TomSitting", sitting());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        sit(tag.m_128471_("TomSitting"));
        m_21530_();
        m_6593_(Component.m_237113_("Tom"));
        m_20340_(true);
    }

    @Override
    public void m_8119_() {
        // sitAmount is updated before the early return, so it also advances on the side that skips
        // the story logic below.
        super.m_8119_();
        previousSitAmount = sitAmount;
        sitAmount = Mth.m_14036_(sitAmount + (sitting() ? 0.1f : -0.15f), 0, 1);
        if (m_9236_().f_46443_ || !m_6084_() || m_21525_()) return;
        TomData data = data();
        if (data.state().terminal()) {
            m_146870_();
            return;
        }
        // A second Tom whose UUID is not the recorded entityId discards itself, leaving only the
        // recorded one acting.
        if (!m_20148_().equals(data.entityId())) {
            m_146870_();
            return;
        }
        // Speech runs before the state switch, so a line that ends this tick can change the state
        // that is dispatched next.
        tickSpeech(data);
        if (attackCooldown > 0) attackCooldown--;
        switch (data.state()) {
            case APPROACHING_PLAYER -> approach(data);
            case ACCEPTED -> goHome(data);
            case RESTING -> rest(data);
            case DEFENDING_HIMSELF -> defend(data);
            case REJECTED -> {
                // A rejected Tom finishes his current line before he starts walking away.
                if (!data.speaking()) depart(data);
            }
            default -> {
                m_21573_().m_26573_();
                lookAtListener(data);
            }
        }
    }

    private TomData data() { return TomData.get(m_20194_()); }
    private ServerLevel world() { return (ServerLevel) m_9236_(); }

    /**
     * Null-tolerant check, and it requires the player to be in Tom's own level.
     */
    private boolean available(Player p) {
        return p != null && p.m_6084_() && !p.m_5833_() && p.m_9236_() == m_9236_();
    }

    /**
     * Prefers the recorded player. If that player is unusable or farther than 64 (4096 squared),
     * it takes the nearest usable player within 32. Within 3 blocks (9 squared) he stops and waits
     * for interaction; otherwise he re-paths only every 20 ticks.
     */
    private void approach(TomData d) {
        Player p = d.approachedPlayer == null ? null : m_20194_().m_6846_().m_11259_(d.approachedPlayer);
        if (!available(p) || m_20280_(p) > 64 * 64) {
            p = m_9236_().m_5788_(m_20185_(), m_20186_(), m_20189_(), 32,
                    e -> e instanceof Player candidate && available(candidate));
        }
        if (p == null) { m_21573_().m_26573_(); return; }
        m_21563_().m_24960_(p, 30f, 30f);
        if (m_20280_(p) <= 3 * 3) {
            m_21573_().m_26573_();
            d.state(TomState.WAITING_FOR_INTERACTION);
        } else if (f_19797_ % 20 == 0) {
            m_21573_().m_5624_(p, 1.0);
        }
    }

    private void lookAtListener(TomData d) {
        ServerPlayer p = d.listener == null ? null : m_20194_().m_6846_().m_11259_(d.listener);
        if (available(p) && m_20280_(p) < 16 * 16) m_21563_().m_24960_(p, 30f, 30f);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer p) || !p.m_6084_() || p.m_5833_() || !m_6084_()) return InteractionResult.PASS;
        RadioService.metTom(p);
        TomData d = data();
        d.listener = p.m_20148_();
        d.m_77762_();
        lookAtListener(d);
        if (d.speaking() || !d.queuedSpeech.isEmpty()) return InteractionResult.CONSUME;
        if (d.state() == TomState.WAITING_FOR_DECISION) {
            p.m_213846_(Component.m_237115_("tom.syranor.answer"));
            return InteractionResult.CONSUME;
        }
        if (d.state() != TomState.WAITING_FOR_INTERACTION && d.state() != TomState.APPROACHING_PLAYER) return InteractionResult.CONSUME;
        if (RadioService.playingNear(this, 32)) {
            p.m_5661_(Component.m_237115_("tom.syranor.finish_radio"), true);
            return InteractionResult.CONSUME;
        }
        m_21573_().m_26573_();
        if (d.conversation == 0) {
            d.state(TomState.FIRST_DIALOGUE);
            speak("tom_1");
        } else {
            d.state(TomState.SECOND_DIALOGUE);
            speak("tom_2");
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Unknown line names are ignored. While a line plays, up to 16 more are queued and a 17th is
     * dropped. Clearing speechStarted makes startSpeech play even when the new name matches
     * playingLine.
     */
    private void speak(String line) {
        TomData d = data();
        if (TomLines.get(line) == null) return;
        if (d.speaking()) {
            if (d.queuedSpeech.size() < 16) d.queuedSpeech.add(line);
            d.m_77762_();
            return;
        }
        d.speech = line;
        d.speechTicks = TomLines.get(line).ticks();
        d.m_77762_();
        speechStarted = false;
        startSpeech();
    }

    /**
     * Refuses while nothing is stored, the line is unknown or a radio plays within 32 blocks. It
     * skips a line already playing, and it resets speechTicks so a deferred line still gets its
     * full length. Players within 32 blocks (1024 squared) get the packet and a chat line keyed
     * "tom.dialogue." plus the name, for example tom.dialogue.tom_1.
     */
    public void startSpeech() {
        TomData d = data();
        if (!d.speaking() || TomLines.get(d.speech) == null || RadioService.playingNear(this, 32)) return;
        if (speechStarted && playingLine.equals(d.speech)) return;
        d.speechTicks = TomLines.get(d.speech).ticks();
        speechStarted = true;
        playingLine = d.speech;
        f_19804_.m_135381_(TALKING, true);
        Network.TomVoice packet = new Network.TomVoice(m_19879_(), m_20148_(), d.speech, UUID.randomUUID());
        for (ServerPlayer p : world().m_6907_()) if (m_20280_(p) < 32 * 32) {
            Network.send(p, packet);
            p.m_213846_(Component.m_237110_("tom.syranor.chat", Component.m_237115_("tom.dialogue." + d.speech)));
        }
        d.m_77762_();
    }

    /**
     * A stored but unstarted line, deferred by radio or left after a reload, is retried instead of
     * counted down. A line of 60 ticks ends on the 60th tick after it starts.
     */
    private void tickSpeech(TomData d) {
        if (d.speaking()) {
            if (!speechStarted) {
                startSpeech();
                return;
            }
            if (--d.speechTicks == 0) {
                String completed = d.speech;
                d.speech = "";
                playingLine = "";
                speechStarted = false;
                f_19804_.m_135381_(TALKING, false);
                // Only the two dialogue lines move the story. tom_1 returns him to waiting with
                // conversation 1. tom_2 records his current block as the departure point and asks
                // for a decision. Other lines simply end.
                if (completed.equals("tom_1") && d.state() == TomState.FIRST_DIALOGUE) {
                    d.conversation = 1;
                    d.state(TomState.WAITING_FOR_INTERACTION);
                } else if (completed.equals("tom_2") && d.state() == TomState.SECOND_DIALOGUE) {
                    d.conversation = 2;
                    d.departure = m_20183_();
                    d.state(TomState.WAITING_FOR_DECISION);
                    TomService.decisionPrompt(m_20194_());
                }
            }
            d.m_77762_();
        } else if (!d.queuedSpeech.isEmpty() && !RadioService.playingNear(this, 32)) {
            // Queued lines play first in, first out, and only while no radio plays nearby.
            speak(d.queuedSpeech.removeFirst());
        }
    }

    /**
     * He stands still and faces the listener while speaking. The resting place is searched from
     * d.bed every 40 ticks until one is found.
     */
    private void goHome(TomData d) {
        sit(false);
        m_6710_(null);
        if (d.speaking()) {
            m_21573_().m_26573_();
            lookAtListener(d);
            return;
        }
        if (d.rest == null && f_19797_ % 40 == 0) {
            d.rest = TomService.restingPlace(world(), d.bed, this);
            d.m_77762_();
        }
        if (d.rest == null) {
            m_21573_().m_26573_();
            return;
        }
        if (!world().m_46805_(d.rest)) {
            m_21573_().m_26573_();
            d.travelTicks++;
            // Waits 1200 counted ticks, then acts only on ticks that are multiples of 100.
            if (d.travelTicks < 20 * 60 || f_19797_ % 100 != 0) return;
            // After a minute of waiting, load the resting place's chunk and carry on
            world().m_46865_(d.rest);
        }
        Vec3 home = TomService.restingFeet(world(), d.rest, this);
        // The stored place is no longer usable; every 40 ticks a replacement is searched around
        // the old one.
        if (home == null) {
            m_21573_().m_26573_();
            if (f_19797_ % 40 == 0) {
                BlockPos replacement = TomService.restingPlace(world(), d.rest, this);
                if (replacement != null) {
                    d.rest = replacement;
                    d.m_77762_();
                }
            }
            return;
        }
        // Arrival means within a squared distance of 0.4 (about 0.63 blocks) and under 0.5
        // vertically. He is snapped onto the spot, stopped and seated, and the state becomes
        // RESTING.
        if (m_20182_().m_82557_(home) < 0.4 && Math.abs(m_20186_() - home.f_82480_) < 0.5) {
            m_21573_().m_26573_();
            m_146884_(home);
            m_20256_(Vec3.f_82478_);
            sit(true);
            d.travelTicks = 0;
            d.state(TomState.RESTING);
            return;
        }
        if (f_19797_ % 20 == 0) m_21573_().m_26536_(m_21573_().m_7864_(d.rest, 0), 1.0);
        d.travelTicks++;
        // travelTicks is only marked saved every 20 counts to limit writes.
        if (d.travelTicks % 20 == 0) d.m_77762_();
        // Walking took too long: teleport straight to the resting place
        if (d.travelTicks >= 20 * 60 && f_19797_ % 100 == 0) {
            world().m_46865_(d.rest);
            if (TomService.restingFeet(world(), d.rest, this) != null) {
                m_21573_().m_26573_();
                m_6021_(home.f_82479_, home.f_82480_, home.f_82481_);
                d.travelTicks = 0;
                d.m_77762_();
            }
        }
    }

    /**
     * Re-applied every tick: no path, no target, seated, horizontal motion zeroed while vertical
     * motion is kept.
     */
    private void rest(TomData d) {
        m_21573_().m_26573_();
        m_6710_(null);
        sit(true);
        m_20334_(0, m_20184_().f_82480_, 0);
        if (d.rest == null) return;
        Vec3 home = TomService.restingFeet(world(), d.rest, this);
        // If the place vanished or he is more than 1.5 blocks away (2.25 squared), returning to
        // ACCEPTED sends him home through goHome again.
        if (home == null || m_20182_().m_82557_(home) > 1.5 * 1.5) {
            sit(false);
            d.state(TomState.ACCEPTED);
        }
    }

    /**
     * Gives up on an absent or unusable attacker, when m_7500_ is true, or beyond 64 blocks. It
     * then clears d.attacker and returns to ACCEPTED.
     */
    private void defend(TomData d) {
        sit(false);
        ServerPlayer target = d.attacker == null ? null : m_20194_().m_6846_().m_11259_(d.attacker);
        if (!available(target) || target.m_7500_() || m_20280_(target) > 64 * 64) {
            m_6710_(null);
            d.attacker = null;
            d.state(TomState.ACCEPTED);
            return;
        }
        m_6710_(target);
        m_21563_().m_24960_(target, 30f, 30f);
        // Chases at speed 1.2 with a new path every 10 ticks. He strikes within 2.4 blocks (5.76
        // squared) when m_142582_ holds and the cooldown is zero, then waits 20 ticks.
        if (f_19797_ % 10 == 0) m_21573_().m_5624_(target, 1.2);
        if (m_20280_(target) < 2.4 * 2.4 && m_142582_(target) && attackCooldown == 0) {
            m_6674_(InteractionHand.MAIN_HAND);
            m_7327_(target);
            attackCooldown = 20;
        }
    }

    /**
     * Departure succeeds once his offset from the departure point reaches a squared length of 441,
     * that is 21 blocks.
     */
    private void depart(TomData d) {
        sit(false);
        m_6710_(null);
        d.travelTicks++;
        if (d.departure == null) d.departure = m_20183_();
        if (m_20182_().m_82546_(Vec3.m_82539_(d.departure)).m_165925_() >= 21 * 21) {
            d.state(TomState.DEPARTED);
            m_146870_();
            return;
        }
        if (f_19797_ % 20 != 0) return;
        // Sampled every 20 ticks: moving under 0.15 squared adds 20 stuck ticks, and any real move
        // resets them.
        d.stuckTicks = m_20182_().m_82557_(lastTravel) < 0.15 ? d.stuckTicks + 20 : 0;
        lastTravel = m_20182_();
        d.m_77762_();
        Vec3 away = m_20182_().m_82546_(Vec3.m_82539_(d.departure));
        // If he still stands at the departure point, he heads away from the nearest player within
        // 32; with no player, he heads along +x.
        if (away.m_165925_() < 1) {
            Player p = m_9236_().m_45930_(this, 32);
            away = p == null ? new Vec3(1, 0, 0) : m_20182_().m_82546_(p.m_20182_());
        }
        if (away.m_165925_() < 0.01) away = new Vec3(1, 0, 0);
        away = new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_();
        // Try the straight-away direction first, then random deviations from it
        for (int i = 0; i < 12; i++) {
            // Random deviations span plus or minus 0.75 pi (135 degrees). Each candidate is 12
            // blocks out at surface height, unloaded columns are skipped, and the first safe
            // target whose path is accepted ends the loop.
            double angle = i == 0 ? 0 : (f_19796_.m_188500_() - 0.5) * Math.PI * 1.5;
            double dx = away.f_82479_ * Math.cos(angle) - away.f_82481_ * Math.sin(angle);
            double dz = away.f_82479_ * Math.sin(angle) + away.f_82481_ * Math.cos(angle);
            BlockPos horizontal = BlockPos.m_274561_(m_20185_() + dx * 12, m_20186_(), m_20189_() + dz * 12);
            if (!world().m_46805_(horizontal)) continue;
            BlockPos destination = world().m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, horizontal);
            if (TomService.safe(world(), destination, this)
                    && m_21573_().m_26519_(destination.m_123341_() + 0.5, destination.m_123342_(), destination.m_123343_() + 0.5, 1.0)) break;
        }
        // After 1200 ticks of departing and 200 stuck ticks (ten samples without progress), he is
        // counted as departed anyway.
        if (d.travelTicks >= 60 * 20 && d.stuckTicks >= 200) {
            d.state(TomState.DEPARTED);
            m_146870_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean damaged = super.m_6469_(source, amount);
        // Only real, positive damage on the server side counts. Only a ServerPlayer source after
        // acceptance is tracked, and one damage type is excluded.
        if (!damaged || m_9236_().f_46443_ || !m_6084_() || amount <= 0) return damaged;
        TomData d = data();
        if (!(source.m_7639_() instanceof ServerPlayer attacker) || !d.accepted() || source.m_276093_(DamageTypes.f_268440_)) {
            return damaged;
        }
        int previous = d.hits(attacker.m_20148_());
        int count = d.hit(attacker.m_20148_());
        d.listener = attacker.m_20148_();
        // Per-attacker escalation. With previous 0 and count 1 he says tom_ah. With previous 1 and
        // count 2 he says tom_attack and defends. Later hits keep him defending without a new
        // line.
        if (previous == 0 && count == 1) speak("tom_ah");
        else if (count >= 2) {
            if (previous == 1) speak("tom_attack");
            d.attacker = attacker.m_20148_();
            sit(false);
            d.state(TomState.DEFENDING_HIMSELF);
        }
        lookAtListener(d);
        return damaged;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The death is recorded in TomData on the server before the base death handling runs.
        if (!m_9236_().f_46443_) data().die();
        super.m_6667_(source);
    }

    @Override protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12322_; }
    /**
     * Footsteps use the block's own sound at 15% of its volume.
     */
    @Override protected void m_7355_(BlockPos pos, BlockState state) {
        SoundType sound = state.getSoundType(m_9236_(), pos, this);
        m_5496_(sound.m_56776_(), sound.m_56773_() * 0.15f, sound.m_56774_());
    }
}
