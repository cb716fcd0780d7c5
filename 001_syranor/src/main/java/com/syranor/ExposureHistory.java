/*
 * Verifies photographs against what the server itself saw. open issues one pending exposure per
 * player, with a random ticket, and records a frame. tick then adds a frame each time it runs
 * until the exposure expires. take consumes the exposure once the request id and ticket match and
 * the timing checks pass. validate matches the shot's candidate entities against recorded frames
 * whose camera pose agrees with the reported view. The static maps active (pending exposures) and
 * used (recent request ids) persist across calls until clear empties both.
 */
package com.syranor;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Server-side history of recent camera exposures, used to verify photographs taken by players. */
public final class ExposureHistory {
    /**
     * Frames older than this many units before now are trimmed, and take rejects a shot reported
     * more than this far back.
     */
    public static final int MAX_AGE = 16;
    /**
     * An exposure stops being usable this long after it was issued, and open refuses a new one
     * while the previous one is younger than this.
     */
    public static final int LIFETIME = 60;
    public record Body(int id, UUID uuid, String type, Vec3 position, AABB envelope) {}
    public record Frame(long tick, Vec3 eye, float yaw, float pitch, List<Body> bodies) {}
    /**
     * The ticket is generated on the server and must come back unchanged with the shot; issued and
     * dimension fix when and where the exposure began.
     */
    public static final class Exposure {
        final UUID request;
        final UUID ticket = UUID.randomUUID();
        final long issued;
        final String dimension;
        final ArrayDeque<Frame> frames = new ArrayDeque<>();
        Exposure(ServerPlayer player, UUID request) {
            this.request = request;
            this.issued = player.f_8924_.m_129783_().m_46467_();
            this.dimension = player.m_9236_().m_46472_().m_135782_().toString();
        }
    }
    private static final Map<UUID, Exposure> active = new HashMap<>();
    /**
     * Recently seen request ids per player, in insertion order, so that when the cap of 128 is
     * reached the oldest entry is evicted first.
     */
    private static final Map<UUID, LinkedHashMap<UUID, Long>> used = new HashMap<>();

    public static Exposure open(ServerPlayer player, UUID request) {
        long now = player.f_8924_.m_129783_().m_46467_();
        Exposure prior = active.get(player.m_20148_());
        // Example: an exposure issued at 100 blocks new ones through now = 160; at 161 it is
        // replaced.
        if (prior != null && now - prior.issued <= LIFETIME) return null;
        LinkedHashMap<UUID, Long> requests = used.computeIfAbsent(player.m_20148_(), ignored -> new LinkedHashMap<>());
        // Forgets request ids older than 20 * 60 = 1200, so the same id is refused only within
        // that window.
        requests.entrySet().removeIf(entry -> now - entry.getValue() > 20 * 60L);
        if (requests.containsKey(request)) return null;
        if (requests.size() >= 128) requests.remove(requests.keySet().iterator().next());
        requests.put(request, now);
        Exposure exposure = new Exposure(player, request);
        active.put(player.m_20148_(), exposure);
        // Records a frame immediately so there is history even before the first tick.
        record(player, exposure);
        return exposure;
    }

    public static Exposure take(ServerPlayer player, Network.Shot shot) {
        Exposure exposure = active.get(player.m_20148_());
        if (exposure == null || !exposure.request.equals(shot.request()) || !exposure.ticket.equals(shot.ticket())) return null;
        // Removed before the timing checks, so a shot that fails them still uses up the exposure
        // and needs a new open.
        active.remove(player.m_20148_());
        record(player, exposure);
        long now = player.f_8924_.m_129783_().m_46467_();
        // The shot tick must lie within issued - 2 to now + 2 and be at most MAX_AGE old: with
        // issued 100 and now 130, a shot at 110 is 20 old and rejected, while one at 118 passes.
        if (now - exposure.issued > LIFETIME || shot.tick() < exposure.issued - 2 || shot.tick() > now + 2
                || now - shot.tick() > MAX_AGE || !exposure.dimension.equals(player.m_9236_().m_46472_().m_135782_().toString())) return null;
        return exposure;
    }

    public static void cancel(ServerPlayer player, UUID request) {
        if (player == null) return;
        Exposure exposure = active.get(player.m_20148_());
        // Matching the request id keeps a late cancel for an earlier request from removing a newer
        // exposure.
        if (exposure != null && exposure.request.equals(request)) active.remove(player.m_20148_());
    }

    public static void tick(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        // Expired request ids are swept only when now is a multiple of 200, and a player whose set
        // becomes empty is dropped from used.
        if (now % 200 == 0) used.entrySet().removeIf(entry -> {
            entry.getValue().entrySet().removeIf(request -> now - request.getValue() > 20 * 60L);
            return entry.getValue().isEmpty();
        });
        // Uses the iterator so entries can be removed while looping.
        Iterator<Map.Entry<UUID, Exposure>> it = active.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Exposure> entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            Exposure exposure = entry.getValue();
            // Drops the exposure if the player is gone, fails m_6084_, has passed LIFETIME or has
            // changed dimension; otherwise it gains another frame.
            if (player == null || !player.m_6084_() || now - exposure.issued > LIFETIME
                    || !exposure.dimension.equals(player.m_9236_().m_46472_().m_135782_().toString())) {
                it.remove();
            } else {
                record(player, exposure);
            }
        }
    }

    private static void record(ServerPlayer player, Exposure exposure) {
        long now = player.f_8924_.m_129783_().m_46467_();
        // Searches 8 blocks beyond the configured photo distance, so bodies slightly out of range
        // are still recorded.
        double range = Settings.DISTANCE.get() + 8;
        List<Entity> bodies = player.m_9236_().m_6249_(player, player.m_20191_().m_82400_(range),
                entity -> Targets.of(entity) != null && MonsterCompatibility.visible(entity));
        // Ordered by m_20280_ against the player, so the limit of 128 below keeps the lowest
        // values.
        bodies.sort(Comparator.comparingDouble(entity -> entity.m_20280_(player)));
        List<Body> snapshot = bodies.stream().limit(128).map(entity -> new Body(entity.m_19879_(), entity.m_20148_(), MonsterCompatibility.id(entity), entity.m_20182_(), MonsterCompatibility.envelope(entity))).toList();
        exposure.frames.add(new Frame(now, player.m_146892_(), player.m_146908_(), player.m_146909_(), snapshot));
        while (!exposure.frames.isEmpty() && (now - exposure.frames.getFirst().tick > MAX_AGE || exposure.frames.size() > 20)) exposure.frames.removeFirst();
    }

    public static Targets.Target validate(ServerPlayer player, Exposure exposure, Network.Shot shot) {
        PhotoGeometry.View view = shot.view();
        if (!PhotoGeometry.validView(view)) {
            debug("invalid projection/camera");
            return null;
        }
        // best starts at -1, so any valid result scores above it; tie holds the entity id of the
        // current choice.
        Targets.Target selected = null;
        double best = -1;
        int tie = Integer.MAX_VALUE;
        for (PhotoGeometry.Candidate candidate : shot.candidates()) {
            Body accepted = null;
            double offset = Double.MAX_VALUE;
            for (Frame frame : exposure.frames) {
                // Only frames within 6 of the shot tick whose recorded camera agrees with the
                // reported view can vouch for a candidate.
                if (Math.abs(frame.tick - shot.tick()) > 6 || !cameraMatches(player, frame, view)) continue;
                for (Body body : frame.bodies) {
                    if (body.id != candidate.entity() || !body.uuid().equals(candidate.uuid())) continue;
                    double distance = body.position.m_82554_(candidate.position());
                    // Requires the same id and UUID and a recorded position within 1.25 of the
                    // claimed one, keeping the closest such body across all frames.
                    if (distance <= 1.25 && distance < offset) {
                        accepted = body;
                        offset = distance;
                    }
                }
            }
            if (accepted == null) {
                debug("unverified entity/position/time " + candidate.entity());
                continue;
            }
            Targets.Target target = Targets.find(accepted.type);
            if (target == null) continue;
            // Moves the recorded envelope by the gap between claimed and recorded position, then
            // grows it by 0.15; every sample point must be finite and fall inside it.
            AABB bounds = accepted.envelope.m_82383_(candidate.position().m_82546_(accepted.position)).m_82400_(0.15);
            if (candidate.samples().stream().anyMatch(point -> !PhotoGeometry.finite(point) || !bounds.m_82390_(point))) {
                debug("geometry outside verified model " + accepted.type + " bounds=" + bounds + " points=" + candidate.samples().stream().filter(point -> !bounds.m_82390_(point)).limit(3).toList());
                continue;
            }
            PhotoGeometry.Result result = PhotoGeometry.evaluate(player.m_9236_(), player, view, candidate, target.distance());
            if (Settings.PHOTO_DEBUG.get()) {
                PHE.LOG.info("Photo candidate {} distance={} samples={}/{} area={} visible={} score={} reason={}",
                        accepted.type, result.distance(), result.visible(), result.inFrame(), result.area(), result.fraction(), result.score(), result.reason());
            }
            // Picks the highest score, and on an equal score the lower entity id, so the result
            // does not depend on candidate order. A null return means no target, logged as
            // "ordinary".
            if (result.valid() && (result.score() > best || (result.score() == best && candidate.entity() < tie))) {
                best = result.score();
                selected = target;
                tie = candidate.entity();
            }
        }
        if (Settings.PHOTO_DEBUG.get()) {
            PHE.LOG.info("Photo shutter tick={} origin={} yaw={} pitch={} fov={} selected={}",
                    shot.tick(), view.origin(), view.yaw(), view.pitch(), view.fov(), selected == null ? "ordinary" : selected.id());
        }
        return selected;
    }

    private static boolean cameraMatches(ServerPlayer player, Frame frame, PhotoGeometry.View view) {
        // Perspective 2 is compared against the frame's yaw turned by 180 and its pitch negated,
        // so a frame yaw of 10 expects a view yaw near 190.
        float yaw = frame.yaw + (view.perspective() == 2 ? 180 : 0);
        float pitch = view.perspective() == 2 ? -frame.pitch : frame.pitch;
        // Yaw and pitch may each differ by up to 25; the yaw difference is passed through m_14177_
        // first.
        if (Math.abs(Mth.m_14177_(view.yaw() - yaw)) > 25 || Math.abs(view.pitch() - pitch) > 25) return false;
        Vec3 offset = view.origin().m_82546_(frame.eye);
        if (view.perspective() == 0) {
            // Perspective 0 requires the view origin within 1.5 of the recorded eye.
            if (offset.m_82553_() > 1.5) return false;
        } else {
            // Other perspectives place the origin along the facing axis, reversed for perspective
            // 1: it must sit between -0.5 and 4.5 along it and within 1.5 of the axis line.
            Vec3 axis = Vec3.m_82498_(frame.pitch, frame.yaw).m_82490_(view.perspective() == 1 ? -1 : 1);
            double along = offset.m_82526_(axis);
            if (along < -0.5 || along > 4.5 || offset.m_82546_(axis.m_82490_(along)).m_82553_() > 1.5) return false;
        }
        return PhotoGeometry.clear(player.m_9236_(), player, frame.eye, view.origin());
    }

    private static void debug(String message) {
        if (Settings.PHOTO_DEBUG.get()) PHE.LOG.info("Photo rejected: {}", message);
    }

    public static void clear() { active.clear(); used.clear(); }
}
