/*
 * A hostile mob hunts players tied to an extraction mission, or any eligible player when unbound.
 * On the server, m_8024_ runs a state machine over State and writes the state and the steps spent
 * in it to synced data, which the client animation controller reads to pick clips. A player
 * becomes a target only after landing in the detected set, either by a proximity check or by
 * damaging the mob. Chase movement is handed to DisruptorClimbing and DisruptorBreaching, and
 * grabs to DisruptorManager. Distance covered is summed into stride values that are synced and
 * interpolated on the client, so run and climb cycles track the ground covered.
 */
package com.syranor;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class DisruptorEntity extends Monster implements GeoEntity {
	/**
	 * The synced value is the ordinal, so reordering constants changes what the client decodes;
	 * saved data uses the name instead.
	 */
	public enum State {
		SPAWNING,
		APPROACHING,
		SEARCHING,
		DETECTED,
		CHASING,
		GRABBING,
		DISRUPTING,
		KILLING,
		DEAD
	}

	/**
	 * AGE mirrors stateTicks for the client and drops back to 0 on every state change.
	 */
	private static final EntityDataAccessor<Integer> STATE =
		SynchedEntityData.m_135353_(DisruptorEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> AGE =
		SynchedEntityData.m_135353_(DisruptorEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * STRIDE is horizontal ground distance divided by 4 while chasing; only its fractional part is
	 * used, as the run cycle phase.
	 */
	private static final EntityDataAccessor<Float> STRIDE =
		SynchedEntityData.m_135353_(DisruptorEntity.class, EntityDataSerializers.f_135029_);
	/**
	 * CLIMB_FACE holds the Direction's m_122416_ value of the wall being climbed, or -1 when not
	 * climbing.
	 */
	private static final EntityDataAccessor<Integer> CLIMB_FACE =
		SynchedEntityData.m_135353_(DisruptorEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * CLIMB_STRIDE is movement distance divided by 2 while climbing.
	 */
	private static final EntityDataAccessor<Float> CLIMB_STRIDE =
		SynchedEntityData.m_135353_(DisruptorEntity.class, EntityDataSerializers.f_135029_);

	private final DisruptorClimbing climbing = new DisruptorClimbing(this);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	public UUID mission;
	public UUID owner;
	public UUID attempt;
	public UUID victim;
	/**
	 * UUIDs of players who exposed themselves; this class only adds to it, and only members can
	 * become chase targets.
	 */
	public final Set<UUID> detected = new HashSet<>();
	/**
	 * Counts AI steps since the last state change; state(State) resets it.
	 */
	public int stateTicks;
	public int grabTicks;
	public int ambientTicks;
	public int ambientIndex;
	public int missingOwnerTicks;
	public Vec3 grabStart;
	public Vec3 grip;
	private Vec3 previous;
	private float stride;
	private float priorClientStride;
	/**
	 * Client-side pairs holding the previous and latest synced stride, interpolated with
	 * renderPartial in adjustTick.
	 */
	private float clientStride;
	/**
	 * Partial tick captured by the body controller each frame, for reuse in adjustTick.
	 */
	private float renderPartial;
	private float climbStride;
	private float priorClientClimbStride;
	private float clientClimbStride;
	/**
	 * Kept as single instances because adjustTick compares the current raw animation to them with
	 * ==.
	 */
	private static final RawAnimation RUN=RawAnimation.begin().thenLoop("animation.disruptor.run");
	private static final RawAnimation CLIMB=RawAnimation.begin().thenLoop("animation.disruptor.climb");
	/**
	 * Countdown to the next path recompute: 7 while chasing, 20 while approaching, 35 to 69 while
	 * patrolling, and 12 after a failed patrol pick.
	 */
	private int repath;
	/**
	 * Consecutive ticks with horizontal movement below 0.01; fed to climbing and breaching and
	 * reset by patrol.
	 */
	private int stuckTicks;
	public boolean normalSoundActive;

	public DisruptorEntity(EntityType<? extends DisruptorEntity> type, Level level) {
		super(type, level);
		m_21530_();
		m_274367_(1F);
		f_21364_ = 0;
	}

	/**
	 * The base of 80 for Attributes.f_22276_ is replaced by DisruptorConfig.HEALTH in m_6518_ and
	 * in bind.
	 */
	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_()
			.m_22268_(Attributes.f_22276_, 80D)
			.m_22268_(Attributes.f_22279_, 0.3D)
			.m_22268_(Attributes.f_22277_, 64D)
			.m_22268_(Attributes.f_22281_, 0D)
			.m_22268_(Attributes.f_22278_, 0.65D);
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
		MobSpawnType reason, SpawnGroupData group, CompoundTag tag) {
		SpawnGroupData result = super.m_6518_(level, difficulty, reason, group, tag);
		// Overwrites the base with the config value, then sets current health to the new maximum
		// so the mob starts full.
		m_21051_(Attributes.f_22276_).m_22100_(DisruptorConfig.HEALTH.get());
		m_21153_(m_21233_());
		return result;
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Default state 0 is SPAWNING, and a climb face of -1 means not climbing.
		f_19804_.m_135372_(STATE, 0);
		f_19804_.m_135372_(AGE, 0);
		f_19804_.m_135372_(STRIDE, 0F);
		f_19804_.m_135372_(CLIMB_FACE,-1);
		f_19804_.m_135372_(CLIMB_STRIDE,0F);
	}

	@Override
	protected void m_8099_() {
		// FloatGoal is the only goal; all other movement is driven by hand in m_8024_.
		f_21345_.m_25352_(0, new FloatGoal(this));
	}

	public State state() {
		return State.values()[f_19804_.m_135370_(STATE)];
	}

	public int animationAge() {
		return f_19804_.m_135370_(AGE);
	}

	public float stride() {
		return f_19804_.m_135370_(STRIDE);
	}

	@Override
	public void m_7350_(EntityDataAccessor<?> key) {
		super.m_7350_(key);
		if (key.equals(STRIDE)) {
			priorClientStride = clientStride;
			clientStride = f_19804_.m_135370_(STRIDE);
		}

		if(key.equals(CLIMB_STRIDE)){
			priorClientClimbStride=clientClimbStride;
			clientClimbStride=f_19804_.m_135370_(CLIMB_STRIDE);
		}
	}
	/**
	 * Climbing counts only during CHASING, and any other state(State) call stops the climbing
	 * helper.
	 */
	public boolean isClimbing(){return state()==State.CHASING&&f_19804_.m_135370_(CLIMB_FACE)>=0;}
	void climbFace(Direction face){f_19804_.m_135381_(CLIMB_FACE,face==null?-1:face.m_122416_());}
	boolean raisedChaseTarget(ServerPlayer target){return climbing.raised(target);}

	/**
	 * Turns the entity, its body and its head to the wall direction's angle so the model faces the
	 * wall it climbs.
	 */
	void faceClimbingWall(){
		if(!isClimbing())return;
		float yaw=Direction.m_122407_(f_19804_.m_135370_(CLIMB_FACE)).m_122435_();
		m_146922_(yaw);
		f_20883_=yaw;
		f_20885_=yaw;
	}
	@Override
	public boolean m_6147_(){return isClimbing();}
	@Override
	public void m_7023_(Vec3 input){if(!m_9236_().f_46443_&&climbing.travel())return;super.m_7023_(input);}
	public boolean grabbing() {
		return victim!=null&&(state()==State.GRABBING||state()==State.DISRUPTING||state()==State.KILLING);
	}

	public boolean chasing() {
		return state()==State.CHASING||state()==State.DETECTED;
	}

	/**
	 * Setting the current state again is a no-op, so stateTicks and AGE keep counting instead of
	 * restarting.
	 */
	public void state(State next){
		if(state()==next)return;
		f_19804_.m_135381_(STATE,next.ordinal());
		stateTicks=0;
		f_19804_.m_135381_(AGE,0);
		if(next!=State.CHASING&&climbing!=null)climbing.stop();
	}

	public static boolean eligible(ServerPlayer p) {
		return p.m_6084_()&&!p.m_7500_()&&!p.m_5833_()&&!Evacuation.protectedPlayer(p);
	}

	public ServerPlayer player(UUID id){
		// Looks the id up in the server player list; yields null for a null id or a non-server
		// level.
		return id!=null&&m_9236_() instanceof ServerLevel s?s.m_7654_().m_6846_().m_11259_(id):null;
	}

	public ServerPlayer ownerPlayer() {
		// A mission-bound mob follows the mission's signal player from Evacuation; otherwise the
		// owner counts only while in the same level.
		if(mission!=null&&m_9236_() instanceof ServerLevel s){
			MissionData.Mission m=MissionData.get(s.m_7654_()).missions.get(mission);
			return m==null?null:Evacuation.signalPlayer(s.m_7654_(),m);
		}
		ServerPlayer p=player(owner);
		return p!=null&&p.m_9236_()==m_9236_()?p:null;
	}

	public boolean canTarget(ServerPlayer p){
		if(!eligible(p))return false;
		// Unbound mobs may target any eligible player; bound ones only during EXTRACTION_ACTIVE
		// and only players active in that mission, and a missing mission means no targets.
		if(mission==null)return true;
		MissionData.Mission m=MissionData.get(p.f_8924_).missions.get(mission);
		return m!=null&&m.phase==MissionData.Phase.EXTRACTION_ACTIVE&&m.active(p.m_20148_());
	}
	public void bind(MissionData.Mission m){
		mission=m.board;
		owner=m.player;
		attempt=m.attempt;
		m_21051_(Attributes.f_22276_).m_22100_(DisruptorConfig.HEALTH.get());m_21153_(m_21233_());}
	public void expose(ServerPlayer p){
		if(!canTarget(p))return;
		// Set.add is false for repeats, so the warning and detection sound fire once per player,
		// and an ongoing chase or grab is not pushed back into DETECTED.
		if(detected.add(p.m_20148_())){
			DisruptorManager.warn(p,this);
			if(!grabbing()&&!chasing()){
				stopNormal();state(State.DETECTED);m_5496_(PHE.DISRUPTOR_ATTACK.get(),1.2F,1F);
			}
		}
	}

	public void stopNormal() {
		if(normalSoundActive){normalSoundActive=false;DisruptorManager.stopAmbient(this);}
	}

	/**
	 * Each AI step runs in this order: drop an invalid mission mob, freeze while the signal player
	 * is absent (stateTicks does not advance), hold still during a grab, wait 20 steps in
	 * SPAWNING, detect, then chase or patrol.
	 */
	@Override
	protected void m_8024_() {
		super.m_8024_();
		if(!m_6084_())return;
		if(mission!=null&&!DisruptorManager.valid(this)){
			climbing.stop();stopNormal();m_146870_();return;
		}
		ServerPlayer signal=ownerPlayer();
		if(mission!=null&&(signal==null||!signal.m_6084_())){
			climbing.stop();
			m_21573_().m_26573_();m_6710_(null);stopNormal();return;
		}
		stateTicks++;f_19804_.m_135381_(AGE,stateTicks);
		if(grabbing()){
			m_21573_().m_26573_();
			// Zeroes horizontal velocity while keeping the vertical part, so a grabbing mob can
			// still fall.
			m_20334_(0,m_20184_().f_82480_,0);
			return;
		}
		if(state()==State.SPAWNING){
			if(stateTicks<20)return;
			state(State.APPROACHING);
		}

		for(ServerPlayer p:((ServerLevel)m_9236_()).m_6907_()){
			if(!canTarget(p))continue;
			// Compared on squared distance; DisruptorRules.exposed gets whether a carved pumpkin
			// (Items.f_42047_) is worn, the m_20142_ flag, whether the player jumped recently, and
			// false.
			if(m_20280_(p)<=Math.pow(DisruptorConfig.DETECTION.get(),2)){
				boolean pumpkin=p.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42047_);
				if(DisruptorRules.exposed(pumpkin,p.m_20142_(),DisruptorManager.jumpedRecently(p),false))expose(p);
			}
		}

		// Target priority is the detected signal player first, then the current detected target,
		// then the nearest detected player, the last two only within 96 blocks on the squared
		// horizontal offset (9216).
		ServerPlayer target=null;
		if(signal!=null&&canTarget(signal)&&detected.contains(signal.m_20148_()))target=signal;
		else if(m_5448_() instanceof ServerPlayer p&&canTarget(p)&&p.m_9236_()==m_9236_()&&detected.contains(p.m_20148_())&&p.m_20182_().m_82546_(m_20182_()).m_165925_()<96*96)target=p;
		else for(ServerPlayer p:((ServerLevel)m_9236_()).m_6907_()){
			if(canTarget(p) && detected.contains(p.m_20148_()) && p.m_20182_().m_82546_(m_20182_()).m_165925_()<96*96 && (target==null||m_20280_(p) < m_20280_(target)))target=p;
		}
		m_6710_(target);
		if(target!=null){
			stopNormal();
			// A new detection holds for 12 steps: the mob stops and stares before switching to
			// CHASING.
			if(state()==State.DETECTED&&stateTicks<12){
				m_21573_().m_26573_();
				m_21563_().m_24960_(target,75,75);
				return;
			}
			state(State.CHASING);m_21563_().m_24960_(target,45,45);
			// A grab is tried only off the wall, within GRAB range, with line of sight, and only
			// if DisruptorManager.beginGrab accepts; success ends the step.
			if(!isClimbing()&&m_20280_(target)<=Math.pow(DisruptorConfig.GRAB.get(),2)&&m_142582_(target)&&DisruptorManager.beginGrab(this,target)) return;
			if(climbing.update(target,stuckTicks)){faceClimbingWall();return;}
			// After a breach, clearing repath makes the next line recompute the path at once.
			if(DisruptorBreaching.attempt(this,target,stuckTicks))repath=0;
			if(--repath<=0){repath=7;m_21573_().m_5624_(target,DisruptorManager.chaseNavigationSpeed());}
			// Within 3 blocks (9 squared) and in sight, the move control steers straight at the
			// player instead of pathing.
			if(m_20280_(target)<9&&m_142582_(target))m_21566_().m_6849_(target.m_20185_(),target.m_20186_(),target.m_20189_(),DisruptorManager.chaseNavigationSpeed());
			else DisruptorBreaching.approachObstruction(this,target);
			climbing.approach(target,stuckTicks);
		} else{
			climbing.stop();
			if(chasing())state(State.SEARCHING);
			// With no signal player, the nearest eligible player within 48 blocks becomes the
			// patrol anchor.
			if(signal==null)signal=((ServerLevel)m_9236_()).m_6907_().stream().filter(DisruptorEntity::eligible).filter(p->m_20280_(p)<48*48).min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
			if(signal==null){state(State.SEARCHING);m_21573_().m_26573_();return;}
			double radius=DisruptorConfig.PATROL.get();
			// Example: a PATROL of 16 means approaching until within 18 blocks (324 squared), then
			// patrolling.
			if(m_20280_(signal)>(radius+2)*(radius+2)){
				state(State.APPROACHING);if(--repath<=0||m_21573_().m_26571_()){repath=20;m_21573_().m_5624_(signal,0.65D);}
			}else{
				state(State.SEARCHING);
				// A new patrol point is chosen when the countdown runs out, navigation finishes,
				// or the mob has been stuck for over 35 ticks.
				if(--repath<=0||m_21573_().m_26571_()||stuckTicks>35){
					repath=35+f_19796_.m_188503_(35);
					stuckTicks=0;
					patrol(signal,radius);
				}
			}
			if(++ambientTicks>=DisruptorConfig.AMBIENT_TICKS.get()){
				// ambientIndex modulo 2 alternates the ambient cue between 0 and 1.
				ambientTicks=0;normalSoundActive=true;DisruptorManager.ambient(this,ambientIndex++%2);
			}
		}
	}

	private void patrol(ServerPlayer p,double radius){
		// Up to 12 random tries in a ring around the player; r runs from 5 to 5 + max(1,
		// radius-5), so a radius of 16 gives 5 to 16 and a radius of 4 gives 5 to 6.
		for(int i=0;i<12;i++){
			double angle=f_19796_.m_188500_()*Math.PI*2;
			double r=5+f_19796_.m_188500_()*Math.max(1,radius-5);
			int x=(int)Math.floor(p.m_20185_()+Math.cos(angle)*r);
			int z=(int)Math.floor(p.m_20189_()+Math.sin(angle)*r);
			Vec3 safe=DisruptorManager.ground((ServerLevel)m_9236_(),x,z,p.m_20186_(),this);
			if(safe==null)continue;
			var path=m_21573_().m_7864_(BlockPos.m_274446_(safe),0);
			// The path is used only when m_77403_ is true; if every try fails, navigation stops
			// and repath is set to 12.
			if(path!=null&&path.m_77403_()){m_21573_().m_26536_(path,0.55D);return;}
		}
		m_21573_().m_26573_();repath=12;
	}

	@Override
	public void m_8119_() {
		// Drops a climb whose target is no longer valid before the tick moves anything.
		if(!m_9236_().f_46443_&&!climbing.validTarget())climbing.stop();
		if(!m_9236_().f_46443_&&m_6084_()&&mission!=null&&ownerPlayer()!=null&&f_19797_%20==0)DisruptorManager.keepLoaded(this);
		Vec3 before=m_20182_();
		super.m_8119_();
		if(!m_9236_().f_46443_){
			// Movement is measured across super.m_8119_, horizontally for stuck detection and
			// ground stride.
			double moved=m_20182_().m_82546_(before).m_165924_();
			stuckTicks=moved<0.01?stuckTicks+1:0;

			if (isClimbing()){
				float old=climbStride;
				// Climbing adds the full 3D distance divided by 2, so one cycle covers 2 blocks
				// and a step sound plays about every block.
				climbStride+=m_20182_().m_82546_(before).m_82553_()/2;

				if((int)(old*2)!=(int)(climbStride*2))m_5496_(PHE.DISRUPTOR_STEP.get(),0.45F,0.8F+f_19796_.m_188501_()*0.1F);

				f_19804_.m_135381_(CLIMB_STRIDE,climbStride);
			}else if(chasing()&&m_20096_()&&moved>0.008){
				float old=stride;stride+=moved/4;
				// A step plays when stride*2 crosses an integer, about every 2 blocks on the
				// ground; 0.45 to 0.52 gives 0.9 to 1.04 and plays one step.
				if((int)(old*2)!=(int)(stride*2))m_5496_(PHE.DISRUPTOR_STEP.get(),0.85F,0.95F+f_19796_.m_188501_()*0.1F);
				f_19804_.m_135381_(STRIDE,stride);
			}
		}
		faceClimbingWall();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// A hit from an eligible player within detection range exposes that player even without
		// the proximity rules.
		if(source.m_7639_() instanceof ServerPlayer p&&!m_9236_().f_46443_&&eligible(p)&&m_20280_(p)<=Math.pow(DisruptorConfig.DETECTION.get(),2))expose(p);
		boolean hit=super.m_6469_(source, amount);
		// The hurt reaction plays only if the hit landed, the mob survived, and it is not
		// grabbing.
		if(hit&&!m_9236_().f_46443_&&m_6084_()&&!grabbing())triggerAnim("reaction","hurt");
		return hit;
	}

	@Override
	public void m_6667_(DamageSource source) {
		// Notifies DisruptorManager before super runs, with the state already DEAD.
		stopNormal();state(State.DEAD);DisruptorManager.defeated(this);super.m_6667_(source);
	}

	@Override
	protected void m_6153_() {
		// The server removes the body once the counter reaches 32; clients only advance it.
		f_20919_++;
		if(f_20919_>=32&&!m_9236_().f_46443_)m_142687_(RemovalReason.KILLED);
	}

	@Override
	protected void m_6668_(DamageSource source) {}
	@Override
	protected SoundEvent m_7515_() {return null;}
	@Override
	protected SoundEvent m_7975_(DamageSource source) {return null;}
	@Override
	protected SoundEvent m_5592_() {return null;}
	@Override
	public boolean m_6785_(double distance) {return false;}
	@Override
	public Packet<ClientGamePacketListener> m_5654_() {return NetworkHooks.getEntitySpawningPacket(this);}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		if(mission!=null)tag.m_128362_("Mission",mission);
		if(owner!=null)tag.m_128362_("Owner",owner);
		if(attempt!=null)tag.m_128362_("Attempt",attempt);
		tag.m_128359_("DisruptorState",grabbing()?State.CHASING.name():state().name());
		ListTag list=new ListTag();
		for(UUID id:detected)list.add(NbtUtils.m_129226_(id));
		tag.m_128365_("Detected",list);tag.m_128405_("AmbientTicks",ambientTicks);tag.m_128405_("AmbientIndex",ambientIndex);tag.m_128350_("Stride",stride);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		mission=tag.m_128403_("Mission")?tag.m_128342_("Mission"):null;
		owner=tag.m_128403_("Owner")?tag.m_128342_("Owner"):null;
		attempt=tag.m_128403_("Attempt")?tag.m_128342_("Attempt"):null;
		// A missing or unknown state name falls back to APPROACHING.
		try{state(State.valueOf(tag.m_128461_("DisruptorState")));}catch(Exception e){state(State.APPROACHING);}
		// 11 = int-array tags, the serialized UUID form
		for(Tag t:tag.m_128437_("Detected",11))detected.add(NbtUtils.m_129233_(t));
		// The restored stride is pushed to synced data so clients resume the run cycle at the same
		// phase.
		ambientTicks=tag.m_128451_("AmbientTicks");ambientIndex=tag.m_128451_("AmbientIndex");stride=tag.m_128457_("Stride");f_19804_.m_135381_(STRIDE,stride);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache(){return cache;}
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// States with no natural end loop; spawn, detection, grab, killing and death play once and
		// hold the last frame.
		controllers.add(new AnimationController<DisruptorEntity>(this,"body",4,event->{
			String anim=switch(state()){
				case SPAWNING -> "spawn";
				case APPROACHING -> event.isMoving()?"walk":"idle";
				case SEARCHING -> event.isMoving()?"search":"idle";
				case DETECTED -> "detection";
				case CHASING -> isClimbing()?"climb":"run";
				case GRABBING -> "grab";
				case DISRUPTING -> "face_to_face";
				case KILLING -> "killing";
				case DEAD -> "death";
			};
			renderPartial=event.getPartialTick();
			event.getController().setAnimationSpeed(1);
			boolean loop=anim.equals("run")||anim.equals("walk")||anim.equals("search")||anim.equals("idle")||anim.equals("face_to_face");
			return event.setAndContinue(anim.equals("climb")?CLIMB:anim.equals("run")?RUN:(loop?RawAnimation.begin().thenLoop("animation.disruptor."+anim):RawAnimation.begin().thenPlayAndHold("animation.disruptor."+anim)));
		}){
			// Run and climb cycles follow the synced distance covered instead of elapsed time
			@Override protected double adjustTick(double tick){
				double ordinary=super.adjustTick(tick);
				if(this.getAnimationState()==AnimationController.State.RUNNING){

					if(isClimbing()&&this.getCurrentRawAnimation()==CLIMB){
						// The fraction of interpolated climb stride maps onto a 20-tick climb
						// clip.
						float cycle=(priorClientClimbStride+(clientClimbStride-priorClientClimbStride)*renderPartial)%1;
						return cycle*20;
					}
					else if(DisruptorEntity.this.state()==DisruptorEntity.State.CHASING&&this.getCurrentRawAnimation()==RUN){
						// The fraction of interpolated stride maps onto a 14.4-tick run clip, one
						// cycle per 4 blocks covered.
						float cycle=(priorClientStride+(clientStride-priorClientStride)*renderPartial)%1;
						return cycle*14.4D;
					}
				}
				return ordinary;
			}
		});
		// The predicate always returns STOP, so this controller plays only when m_6469_ triggers
		// "hurt".
		controllers.add(new AnimationController<>(this,"reaction",2,e->PlayState.STOP).triggerableAnim("hurt",RawAnimation.begin().thenPlay("animation.disruptor.damage")));
	}
}
