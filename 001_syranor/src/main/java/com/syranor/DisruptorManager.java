/*
 * Runs the server-side logic for disruptor threats tied to evacuation missions. Each server tick,
 * `tick` goes through the missions. It spawns a missing disruptor through `prepare`, `ground` and
 * `spawn`, re-adds a chunk ticket for one it cannot find, and aborts the mission when either wait
 * runs too long. It then walks every live disruptor: it discards invalid ones, advances grabs
 * through `advanceGrab`, and sends each nearby player one effect message every second tick. Static
 * maps keyed by player UUID (`jumps`, `affected`, `restrained`) and by board (`loadWait`) hold
 * state shared between the tick, the event handlers and `logout`, and `clear` empties them all.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public final class DisruptorManager {
    /**
     * The ticket is keyed by the entity's UUID, so `keepLoaded`, `tick` and `cleanup` pair it by
     * chunk, level 2 and that same UUID.
     */
    private static final TicketType<UUID> TICKET = TicketType.m_9465_("phe_disruptor", Comparator.naturalOrder(), 60);
    /**
     * Maps a player UUID to the clock value stored at their last jump; it is written by `jump` and
     * dropped on `logout`.
     */
    private static final Map<UUID, Long> jumps = new HashMap<>();
    /**
     * Holds players who were sent a non-clear effect message, so a single clear message goes out
     * once they drop out of every disruptor's range.
     */
    private static final Set<UUID> affected = new HashSet<>();
    /**
     * Maps a held player's UUID to the entity holding them; `beginGrab` adds entries, `release`
     * removes them, and the end of `tick` prunes stale ones.
     */
    private static final Map<UUID, DisruptorEntity> restrained = new HashMap<>();
    /**
     * Counts consecutive failing ticks per board: spawning gives up after more than 100 and
     * restoring after more than 120. The count resets once the entity is found or `cleanup` runs.
     */
    private static final Map<UUID, Integer> loadWait = new HashMap<>();
    /**
     * Set only while the kill damage in `advanceGrab` runs, so that `restrained` reports the
     * victim as free during that call.
     */
    private static UUID fatal;

    /**
     * The speed grows with the square root of the multiplier: a multiplier of 4 gives 1.202 × 2 =
     * 2.404, and 1 gives 1.202.
     */
    public static double chaseNavigationSpeed() { return 1.202 * Math.sqrt(DisruptorConfig.CHASE_MULTIPLIER.get()); }

    /**
     * A player who never jumped defaults to `Long.MIN_VALUE / 2`, so the subtraction stays large
     * and positive instead of overflowing. The check is inclusive: a jump at 1000 counts at 1008
     * but not at 1009.
     */
    public static boolean jumpedRecently(ServerPlayer p) { return p.f_8924_.m_129783_().m_46467_() - jumps.getOrDefault(p.m_20148_(), Long.MIN_VALUE / 2) <= 8L; }

    @SubscribeEvent public static void jump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) jumps.put(p.m_20148_(), p.f_8924_.m_129783_().m_46467_());
    }

    /**
     * Excluding `fatal` lets the interaction and attack handlers stop cancelling for the victim
     * while the kill damage is applied.
     */
    public static boolean restrained(ServerPlayer p) {
        return restrained.containsKey(p.m_20148_()) && !p.m_20148_().equals(fatal);
    }

    /**
     * Only cancelable interaction events are cancelled; the attack handler below cancels without
     * that check.
     */
    @SubscribeEvent public static void interact(PlayerInteractEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && restrained(p) && event.isCancelable()) event.setCanceled(true);
    }
    @SubscribeEvent public static void attack(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && restrained(p)) event.setCanceled(true);
    }

    public static void warn(ServerPlayer player, DisruptorEntity entity) { Network.send(player, new Network.DisruptorWarning(entity.m_20148_())); }
    public static void ambient(DisruptorEntity entity, int index) {
        Network.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), new Network.DisruptorSound(entity.m_19879_(), entity.m_20148_(), index));
    }
    /**
     * Index 2 is the stop signal for tracking clients; nothing is sent when the level's `f_46443_`
     * flag is set.
     */
    public static void stopAmbient(DisruptorEntity entity) {
        if (!entity.m_9236_().f_46443_) Network.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), new Network.DisruptorSound(entity.m_19879_(), entity.m_20148_(), 2));
    }

    /**
     * Searches the x,z column outward from `floor(referenceY)` at offsets 0, +1, −1, +2, −2 … ±18,
     * so at most 37 heights are tried and the upper one wins at each distance. A height is skipped
     * if it is too close to the level's bottom or top, fails the border check, or has a floor that
     * fails the upward-face check. It is also skipped if the feet cell holds a fluid or the floor
     * is one of three excluded blocks. The entity's standing box must then pass the three level
     * checks; if none does, or the first `m_46805_` check fails, the result is null.
     */
    public static Vec3 ground(ServerLevel level, int x, int z, double referenceY, DisruptorEntity entity) {
        if (!level.m_46805_(new BlockPos(x, (int) referenceY, z))) return null;
        int center = (int) Math.floor(referenceY);
        for (int offset = 0; offset <= 18; offset++) {
            for (int sign : offset == 0 ? new int[]{1} : new int[]{1, -1}) {
                int y = center + sign * offset;
                BlockPos feet = new BlockPos(x, y, z);
                if (y < level.m_141937_() + 1 || y + 4 >= level.m_151558_() || !level.m_6857_().m_61937_(feet)) continue;
                BlockState floor = level.m_8055_(feet.m_7495_());
                if (!floor.m_60783_(level, feet.m_7495_(), Direction.UP) || !level.m_6425_(feet).m_76178_()
                        || floor.m_60713_(Blocks.f_50450_) || floor.m_60713_(Blocks.f_50683_)
                        || floor.m_60713_(Blocks.f_50684_)) continue;
                Vec3 pos = Vec3.m_82539_(feet);
                AABB box = entity.m_6972_(Pose.STANDING).m_20393_(pos);
                if (level.m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                        BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)) && level.m_45756_(entity, box)
                        && !level.m_46855_(box)) return pos;
            }
        }
        return null;
    }

    /**
     * Builds the entity without adding it to the level and tries 72 random points around the
     * player. The distance is drawn uniformly between min and max, which are swapped if the config
     * has them reversed. The first accepted point is kept as a fallback; a point judged out of the
     * player's view replaces it and ends the search. A null result means creation failed or no
     * point qualified, which `tick` counts toward aborting.
     */
    public static DisruptorEntity prepare(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        DisruptorEntity entity = PHE.DISRUPTOR.get().m_20615_(level);
        if (entity == null) return null;
        double min = Math.min(DisruptorConfig.SPAWN_MIN.get(), DisruptorConfig.SPAWN_MAX.get());
        double max = Math.max(DisruptorConfig.SPAWN_MIN.get(), DisruptorConfig.SPAWN_MAX.get());
        Vec3 fallback = null;
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 72; i++) {
            double angle = random.m_188500_() * Math.PI * 2D;
            double d = min + random.m_188500_() * (max - min);
            Vec3 pos = ground(level, (int) Math.floor(player.m_20185_() + Math.cos(angle) * d),
                    (int) Math.floor(player.m_20189_() + Math.sin(angle) * d), player.m_20186_(), entity);
            // The distance is checked again in 3D because `ground` can move the height by up to 18
            // blocks from the player's.
            if (pos == null || pos.m_82554_(player.m_20182_()) < min || pos.m_82554_(player.m_20182_()) > max) continue;
            if (fallback == null) fallback = pos;
            Vec3 dir = pos.m_82546_(player.m_146892_()).m_82541_();
            // A point wins when the dot product of the player's `m_20154_` vector with the unit
            // direction from `m_146892_` to the point is below 0.25.
            if (player.m_20154_().m_82526_(dir) < 0.25D) { fallback = pos; break; }
        }
        if (fallback == null) return null;
        entity.m_7678_(fallback.f_82479_, fallback.f_82480_, fallback.f_82481_, random.m_188501_() * 360F, 0F);
        return entity;
    }

    /**
     * The mission is bound before the entity is added, so the entity carries it from its first
     * tick. If adding fails, the mission is untouched and its null `disruptor` makes `tick` try
     * again on the next tick.
     */
    public static boolean spawn(ServerPlayer p, MissionData.Mission mission, DisruptorEntity entity) {
        entity.bind(mission);
        if (!p.m_284548_().m_7967_(entity)) return false;
        mission.disruptor = entity.m_20148_();
        // `tick` compares this string with the player's current dimension and aborts the mission
        // on a mismatch.
        mission.encounterDimension = p.m_9236_().m_46472_().m_135782_().toString();
        mission.disruptorPos = entity.m_20183_();
        mission.threatDefeated = false;
        MissionData.get(p.f_8924_).m_77762_();
        entity.m_5496_(PHE.DISRUPTOR_SPAWN.get(), 1F, 1F);
        keepLoaded(entity);
        return true;
    }

    /**
     * Unbound entities always pass. A bound one must match an incomplete mission in
     * `EXTRACTION_ACTIVE` with the same attempt and disruptor UUID and no defeat, so leftovers
     * from an earlier attempt or a replaced disruptor fail.
     */
    public static boolean valid(DisruptorEntity e) {
        if (e.mission == null) return true;
        MinecraftServer s = ((ServerLevel) e.m_9236_()).m_7654_();
        MissionData.Mission m = MissionData.get(s).missions.get(e.mission);
        return m != null && !m.complete && m.phase == MissionData.Phase.EXTRACTION_ACTIVE && Objects.equals(m.attempt, e.attempt)
                && Objects.equals(m.disruptor, e.m_20148_()) && !m.threatDefeated;
    }

    /**
     * Adds the ticket at the current chunk and stores the position, which `tick` uses to re-add a
     * ticket when the entity cannot be found.
     */
    public static void keepLoaded(DisruptorEntity e) {
        if (e.mission == null) return;
        ServerLevel level = (ServerLevel) e.m_9236_();
        level.m_7726_().m_8387_(TICKET, new ChunkPos(e.m_20183_()), 2, e.m_20148_());
        MissionData.Mission m = MissionData.get(level.m_7654_()).missions.get(e.mission);
        if (m != null) {
            m.disruptorPos = e.m_20183_();
            MissionData.get(level.m_7654_()).m_77762_();
        }
    }

    /**
     * Searches every level for the disruptor; for a match it frees the victim, removes the ticket
     * at the entity's current chunk and discards it. Marking the mission defeated makes `tick`
     * skip it from then on, even when no entity was found.
     */
    public static void cleanup(MinecraftServer server, MissionData.Mission mission) {
        if (mission.disruptor != null) for (ServerLevel level : server.m_129785_()) {
            Entity found = level.m_8791_(mission.disruptor);
            if (found instanceof DisruptorEntity e) {
                release(e); e.stopNormal(); level.m_7726_().m_8438_(TICKET, new ChunkPos(e.m_20183_()), 2, e.m_20148_()); e.m_146870_();
            }
        }
        mission.disruptor = null; mission.threatDefeated = true; loadWait.remove(mission.board);
        MissionData.get(server).m_77762_();
    }

    /**
     * Marking the mission defeated makes `valid` fail, so an entity still alive on the next pass
     * is discarded by `tick`.
     */
    public static void defeated(DisruptorEntity e) {
        if (e.m_9236_().f_46443_) return;
        release(e);
        if (e.mission != null) {
            MissionData data = MissionData.get(((ServerLevel) e.m_9236_()).m_7654_());
            MissionData.Mission m = data.missions.get(e.mission);
            if (m != null) { m.threatDefeated = true; data.m_77762_(); }
        }
    }

    /**
     * Refuses when the player cannot be targeted, is already held by any entity, or this entity is
     * already grabbing.
     */
    public static boolean beginGrab(DisruptorEntity e, ServerPlayer p) {
        if (!e.canTarget(p) || restrained.containsKey(p.m_20148_()) || e.grabbing()) return false;
        Vec3 towards = p.m_20182_().m_82546_(e.m_20182_()).m_82542_(1D, 0D, 1D).m_82541_();
        // A player straight above or below gives a zero horizontal vector after normalizing, and
        // its squared length below 0.2 rejects the grab.
        if (towards.m_82556_() < .2D) return false;
        Vec3 grip = e.m_20182_().m_82549_(towards.m_82490_(1.13D)).m_82520_(0D, 1.45D, 0D);
        // The victim must fit at the grip point before any grab state is set.
        if (!e.m_9236_().m_45756_(p, p.m_6972_(Pose.STANDING).m_20393_(grip))) return false;
        // Yaw comes from `atan2(-x, z)`: a direction of (0,0,1) gives 0°, and (1,0,0) gives −90°.
        e.m_146922_((float) Math.toDegrees(Math.atan2(-towards.f_82479_, towards.f_82481_)));
        e.f_20883_ = e.m_146908_(); e.f_20885_ = e.m_146908_();
        e.m_21573_().m_26573_(); e.stopNormal();
        // `grabStart` is the player's position at grab time; `advanceGrab` pulls the player from
        // there to `grip`.
        e.victim = p.m_20148_(); e.grabStart = p.m_20182_(); e.grip = grip; e.grabTicks = 0;
        e.state(DisruptorEntity.State.GRABBING);
        restrained.put(p.m_20148_(), e);
        return true;
    }

    public static void release(DisruptorEntity e) {
        if (e.victim != null) {
            // The two-argument remove deletes the entry only if it still points to this entity, so
            // another entity's hold is untouched.
            ServerPlayer p = e.player(e.victim); restrained.remove(e.victim, e);
            if (p != null) { p.f_19789_ = 0F; p.m_20256_(Vec3.f_82478_); }
        }
        // The grab fields are reset even when there was no victim, so calling this on an idle
        // entity only clears them.
        e.victim = null; e.grabTicks = 0; e.grip = null; e.grabStart = null;
    }

    /**
     * Frees a held player and sends the entity back to chasing, and drops per-player state so a
     * returning player starts fresh.
     */
    public static void logout(ServerPlayer p) {
        DisruptorEntity e = restrained.get(p.m_20148_());
        if (e != null) { release(e); e.state(DisruptorEntity.State.CHASING); }
        affected.remove(p.m_20148_()); jumps.remove(p.m_20148_());
    }

    /**
     * Runs once per entity per tick. The grab is dropped and the chase resumes if the victim is
     * gone, in another level, no longer targetable, or this entity is dead.
     */
    private static void advanceGrab(DisruptorEntity e) {
        if (!e.grabbing()) return;
        ServerPlayer p = e.player(e.victim);
        if (p == null || p.m_9236_() != e.m_9236_() || !e.canTarget(p) || !e.m_6084_()) { release(e); e.state(DisruptorEntity.State.CHASING); return; }
        e.grabTicks++;
        int length = DisruptorConfig.GRAB_TICKS.get(), black = DisruptorConfig.BLACK_TICKS.get();
        e.m_20256_(Vec3.f_82478_);
        Vec3 direction = e.grip.m_82546_(e.m_20182_());
        e.m_146922_((float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_)));
        e.f_20883_ = e.m_146908_(); e.f_20885_ = e.m_146908_();
        // With `GRAB_TICKS` 60 and `BLACK_TICKS` 20: ticks 1–19 stay `GRABBING`, 20–59 are
        // `DISRUPTING`, 60–79 are `KILLING`, and the kill happens at 80. A length of 20 or less
        // skips `DISRUPTING`.
        if (e.grabTicks >= length) e.state(DisruptorEntity.State.KILLING);
        else if (e.grabTicks >= 20) e.state(DisruptorEntity.State.DISRUPTING);
        // Smoothstep 3t² − 2t³ over 20 ticks: tick 5 gives t = 0.25 → 0.15625, tick 10 gives 0.5 →
        // 0.5, and from tick 20 on the victim stays at `grip`.
        double t = Math.min(1D, e.grabTicks / 20D); t = t * t * (3D - 2D * t);
        Vec3 pos = e.grabStart.m_165921_(e.grip, t);
        // If the victim would not fit at the pulled position, the grab is dropped and the chase resumes.
        if (!e.m_9236_().m_45756_(p, p.m_6972_(Pose.STANDING).m_20393_(pos))) { release(e); e.state(DisruptorEntity.State.CHASING); return; }
        // Each tick the victim's motion and fall distance are zeroed and they are moved through
        // their connection to the pulled point, keeping their own rotation.
        p.m_8127_(); p.m_20256_(Vec3.f_82478_); p.f_19789_ = 0F;
        p.f_8906_.m_9774_(pos.f_82479_, pos.f_82480_, pos.f_82481_, p.m_146908_(), p.m_146909_());
        if (e.grabTicks >= length + black) {
            fatal = p.m_20148_();
            // The `finally` block clears `fatal` and releases the victim even if the damage call
            // throws.
            try { p.m_6469_(p.m_269291_().m_287172_(), Float.MAX_VALUE); } finally { fatal = null; release(e); }
            e.state(DisruptorEntity.State.SEARCHING);
        }
    }

    /**
     * Iterates over a copy of the missions, so changes to the missions map during the loop do not
     * disturb iteration.
     */
    public static void tick(MinecraftServer server) {
        MissionData ledger = MissionData.get(server);
        for (MissionData.Mission m : new ArrayList<>(ledger.missions.values())) {
            if (m.phase != MissionData.Phase.EXTRACTION_ACTIVE || m.complete || m.threatDefeated) continue;
            ServerPlayer p = Evacuation.signalPlayer(server, m); if (p == null) continue;
            if (m.disruptor == null) {
                DisruptorEntity e = prepare(p);
                if (e != null) spawn(p, m, e);
                else if (loadWait.merge(m.board, 1, Integer::sum) > 100) {
                    p.m_5661_(Texts.c("No safe ground for the signal threat. Move to open terrain and retry your GPS."), false); Evacuation.abort(server, m, true);
                }
                continue;
            }
            if (!p.m_9236_().m_46472_().m_135782_().toString().equals(m.encounterDimension)) {
                p.m_5661_(Texts.c("Evacuation signal lost across dimensions. Your evidence is safe."), false); Evacuation.abort(server, m, true); continue;
            }
            // The disruptor is looked up only in the player's current level, which the dimension
            // check above guarantees is the encounter level.
            Entity e = p.m_284548_().m_8791_(m.disruptor);
            if (e instanceof DisruptorEntity d) {
                loadWait.remove(m.board);
                // While the mission's tick count is within `FORCE_TICKS`, every survivor in the
                // entity's level is exposed on each tick.
                if (m.ticks <= DisruptorConfig.FORCE_TICKS.get()) for (ServerPlayer survivor : Evacuation.survivors(server, m)) if (survivor.m_9236_() == d.m_9236_()) d.expose(survivor);
            } else {
                // The ticket is re-added each tick at the last recorded position until the entity
                // reappears or the count passes 120.
                p.m_284548_().m_7726_().m_8387_(TICKET, new ChunkPos(m.disruptorPos), 2, m.disruptor);
                if (loadWait.merge(m.board, 1, Integer::sum) > 120) {
                    p.m_5661_(Texts.c("Evacuation threat could not be restored. Reactivate your GPS to retry."), false); Evacuation.abort(server, m, true);
                }
            }
        }
        // Keeps one message per player across all entities: a grabbed message always replaces an
        // earlier one, otherwise the higher exposure wins.
        Map<UUID, Network.DisruptorEffect> effects = new HashMap<>();
        for (ServerLevel level : server.m_129785_()) for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof DisruptorEntity e) || !e.m_6084_()) continue;
            // Invalid bound entities are discarded, but a bound entity whose owner is offline is
            // only stopped and skipped this tick.
            if (e.mission != null && !valid(e)) { release(e); e.stopNormal(); e.m_146870_(); continue; }
            if (e.mission != null && e.ownerPlayer() == null) { release(e); e.stopNormal(); continue; }
            advanceGrab(e); if (!e.m_6084_() || e.m_213877_()) continue;
            for (ServerPlayer p : level.m_6907_()) {
                if (!e.canTarget(p)) continue;
                boolean detected = e.detected.contains(p.m_20148_());
                double distance = e.m_20270_(p);
                // Undetected players count only within `PATROL`. Detected ones count up to 96
                // blocks, or at any distance if they are the entity's `m_5448_` target.
                if ((!detected && distance > DisruptorConfig.PATROL.get()) || (detected && distance > 96D && e.m_5448_() != p)) continue;
                boolean grabbed = p.m_20148_().equals(e.victim);
                float exposure = DisruptorRules.exposure(distance, DisruptorConfig.PATROL.get(), detected);
                Network.DisruptorEffect message = new Network.DisruptorEffect(e.m_19879_(), e.m_20148_(), exposure, detected,
                        grabbed ? e.grabTicks : -1, DisruptorConfig.GRAB_TICKS.get(), DisruptorConfig.BLACK_TICKS.get());
                Network.DisruptorEffect old = effects.get(p.m_20148_());
                if (old == null || grabbed || message.exposure() > old.exposure()) effects.put(p.m_20148_(), message);
            }
        }
        // Messages go out only on even server ticks; a player in `affected` with no message this
        // round gets one clear message and leaves the set.
        if (server.m_129921_() % 2 == 0) for (ServerPlayer p : server.m_6846_().m_11314_()) {
            Network.DisruptorEffect message = effects.get(p.m_20148_());
            if (message != null) { Network.send(p, message); affected.add(p.m_20148_()); }
            else if (affected.remove(p.m_20148_())) Network.send(p, Network.DisruptorEffect.clear());
        }
        // Prunes holds whose entity is dead or removed, or whose entity now holds a different
        // victim.
        restrained.entrySet().removeIf(entry -> !entry.getValue().m_6084_() || entry.getValue().m_213877_()
                || !entry.getKey().equals(entry.getValue().victim));
    }

    public static void clear() { jumps.clear(); affected.clear(); restrained.clear(); loadWait.clear(); fatal = null; }
}
