/*
 * Runs the evacuation mission for a corkboard: issuing GPS devices bound to a mission and owner,
 * replacing lost ones, starting an extraction attempt when a GPS is activated, counting it down
 * and ending it in success or failure. State lives in MissionData.Mission objects held by
 * MissionData, and m_77762_ is called on that data after each change. Control runs issue →
 * enroll/giveInitial → deliver, then activate → DisruptorManager.prepare/spawn → tick each step →
 * succeed at zero, or fail/failCovered/abort. Success moves the mission to ENDING, where
 * protection leases are renewed by keepAlive and expired by finishEndings until COMPLETED. Network
 * messages keep each client's view in step, and clearClient resets it.
 */
package com.syranor;

import com.syranor.radio.RadioService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.item.ItemStack;

public final class Evacuation {
    /**
     * Added to the current m_46467_ value on every delivery; recover refuses a replacement until
     * that value is reached, which its message calls one minute.
     */
    public static final int RECOVERY_DELAY = 1200;
    /**
     * Length of an extracted player's protection window; keepAlive pushes protectedUntil this far
     * ahead and finishEndings expires it.
     */
    public static final int PROTECTION_LEASE = 240;

    /**
     * A board holds at most one mission and a player at most one pending mission; a duplicate is
     * reported to the player instead of replacing anything.
     */
    public static void issue(CorkboardEntity board, ServerPlayer player) {
        if (!board.accessible(player) || !board.complete()) return;
        MissionData data = MissionData.get(player.f_8924_);
        if (data.missions.containsKey(board.boardId) || data.pending(player.m_20148_()) != null) {
            board.sync(player, "An evacuation device or mission is already assigned.");
            return;
        }
        if (!board.canStartMission(player)) return;
        RadioService.ready(player);
        MissionData.Mission mission = MissionData.Mission.issued(board.boardId, player.m_20148_(),
                player.m_9236_().m_46472_().m_135782_().toString(), board.m_58899_());
        // Evidence is snapshotted at issue time; activate later checks the mission's objectives
        // against the current set.
        mission.evidence = board.verifiedObjectives();
        data.missions.put(mission.board, mission);
        giveInitial(player, mission);
        enroll(player.f_8924_, mission);
        data.m_77762_();
        board.m_6596_();
    }

    /**
     * Adds every online candidate that passes m_6084_, is not m_5833_ and has no other pending
     * mission. Only newcomers get a device, so a repeat call from activate gives no duplicates to
     * existing participants.
     */
    private static void enroll(MinecraftServer server, MissionData.Mission mission) {
        MissionData data = MissionData.get(server);
        for (ServerPlayer candidate : server.m_6846_().m_11314_()) {
            if (!candidate.m_6084_() || candidate.m_5833_()) continue;
            MissionData.Mission pending = data.pending(candidate.m_20148_());
            if (pending != null && pending != mission) continue;
            boolean first = !mission.participants.containsKey(candidate.m_20148_());
            mission.add(candidate.m_20148_());
            if (first) giveInitial(candidate, mission);
        }
    }

    private static void giveInitial(ServerPlayer player, MissionData.Mission mission) {
        deliver(player, mission);
        EvidenceAdvancements.award(player, "ready_to_leave");
        Network.send(player, new Network.GpsIssued(mission.board));
    }

    /**
     * Writes the Mission, Signal, Owner and Investigator tags and restarts the owner's recovery
     * wait, so every delivery, initial or replacement, resets the wait.
     */
    private static void deliver(ServerPlayer player, MissionData.Mission mission) {
        ItemStack device = new ItemStack(PHE.GPS.get());
        CompoundTag nbt = device.m_41784_();
        nbt.m_128362_("Mission", mission.board);
        nbt.m_128362_("Signal", mission.key(player.m_20148_())); nbt.m_128362_("Owner", player.m_20148_()); nbt.m_128359_("Investigator", player.m_36316_().getName()); mission.recovery(player.m_20148_(), player.f_8924_.m_129783_().m_46467_() + RECOVERY_DELAY);
        // If m_36062_ reports a negative slot or m_36054_ refuses the stack, the device is spawned
        // at the player's position with zero motion and tagged with the player's UUID instead.
        if (player.m_150109_().m_36062_() >= 0 && player.m_150109_().m_36054_(device)) {
            // The device is safely stored.
        } else {
            ItemEntity dropped = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), device);
            dropped.m_20334_(0, 0, 0); dropped.m_32061_(); dropped.m_266426_(player.m_20148_());
            player.m_9236_().m_7967_(dropped);
        }
        player.m_150109_().m_6596_();
    }

    /**
     * A stack matches only if it is the GPS item, has all three tags, names this board, and its
     * Signal equals the mission's current key for the stored Owner. A device made before that
     * owner's key changed stops matching.
     */
    static boolean matches(ItemStack stack, MissionData.Mission mission) {
        CompoundTag nbt = stack.m_41783_();
        return stack.m_150930_(PHE.GPS.get()) && nbt != null && nbt.m_128403_("Mission") && nbt.m_128403_("Signal") && nbt.m_128403_("Owner")
                && mission.board.equals(nbt.m_128342_("Mission")) && nbt.m_128342_("Signal").equals(mission.key(nbt.m_128342_("Owner")));
    }

    /**
     * Also requires the Owner tag to be this player, so a teammate's device for the same mission
     * is rejected.
     */
    private static boolean owned(ItemStack stack, MissionData.Mission mission, UUID owner) {
        return matches(stack, mission) && stack.m_41783_().m_128342_("Owner").equals(owner);
    }

    private static boolean hasDevice(ServerPlayer player, MissionData.Mission mission) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) if (owned(player.m_150109_().m_8020_(slot), mission, player.m_20148_())) return true;
        return false;
    }

    /**
     * Exits silently unless the board is accessible and complete, the mission is in GPS_ISSUED and
     * the player is a participant. The three later refusals each send a board message.
     */
    public static void recover(CorkboardEntity board, ServerPlayer player) {
        MissionData data = MissionData.get(player.f_8924_);
        MissionData.Mission mission = data.missions.get(board.boardId);
        if (!board.accessible(player) || !board.complete() || mission == null || mission.phase != MissionData.Phase.GPS_ISSUED || !mission.participants.containsKey(player.m_20148_())) return;
        if (hasDevice(player, mission)) { board.sync(player, "Your GPS is already in your inventory."); return; }
        if (player.f_8924_.m_129783_().m_46467_() < mission.recovery(player.m_20148_())) { board.sync(player, "Wait one minute before recovering a lost GPS."); return; }
        // Unless the attempt failed, a player's own dropped device must be picked up instead of replaced.
        if (mission.outcome != MissionData.Outcome.FAILED) {
            // Scans every entity of every level, so cost grows with the loaded entity count; any
            // ItemEntity holding this player's matching device blocks a replacement.
            for (ServerLevel world : player.f_8924_.m_129785_()) for (Entity entity : world.m_8583_()) if (entity instanceof ItemEntity item && owned(item.m_32055_(), mission, player.m_20148_())) {
                board.sync(player, "Your GPS is still dropped in the world. Recover that device.");
                return;
            }
        }
        // The key is rotated before delivery, so the new device carries the new key and any
        // earlier device for this player no longer matches.
        mission.rotateKey(player.m_20148_()); deliver(player, mission); data.m_77762_(); Network.send(player, new Network.GpsIssued(board.boardId));
    }

    /**
     * Returns true only when an attempt actually started; every refusal returns false before the
     * countdown begins.
     */
    public static boolean activate(ServerPlayer player, ItemStack stack) {
        if (!player.m_6084_() || player.m_5833_()) return false;
        CompoundTag nbt = stack.m_41783_(); MissionData data = MissionData.get(player.f_8924_);
        MissionData.Mission mission = nbt == null || !nbt.m_128403_("Mission") ? null : data.missions.get(nbt.m_128342_("Mission"));
        if (mission == null || !owned(stack, mission, player.m_20148_())) {
            notice(player, "This GPS is not assigned to your current mission.");
            return false;
        }
        // These refusals are silent: a finished mission, a phase other than GPS_ISSUED, or the
        // player already in an active mission.
        if (mission.complete || mission.phase != MissionData.Phase.GPS_ISSUED || data.active(player.m_20148_()) != null) return false;
        // If the objectives changed since issue or the mission is no longer authorized, the player
        // is sent back to the board.
        if (!mission.objectives.equals(MissionData.currentObjectives()) || !MissionData.authorized(player.f_8924_, mission)) {
            notice(player, "The evidence requirements changed. Return to your board."); return false;
        }

        // The location is prepared before any mission state changes, so a null result leaves the
        // mission untouched.
        DisruptorEntity projector = DisruptorManager.prepare(player);
        if (projector == null) {
            notice(player, "No safe ground 35-47 blocks away. Move to open terrain and retry your GPS.");
            return false;
        }
        // Enrolls anyone who came online since issue, then resets the attempt. Participants
        // offline, dead, spectating or in another level than the activator sit this attempt out as
        // NOT_EXTRACTED.
        enroll(player.f_8924_, mission); mission.resetAttempt();
        for (Map.Entry<UUID, MissionData.Participant> entry : mission.participants.entrySet()) {
            ServerPlayer online = resolve(player.f_8924_, entry.getKey(), player);
            if (online == null || !online.m_6084_() || online.m_5833_() || online.m_9236_() != player.m_9236_()) entry.getValue().status = MissionData.Status.NOT_EXTRACTED;
        }
        // Setting lastTick to the current time keeps tick from also counting down during this same
        // time value.
        mission.lastTick = player.f_8924_.m_129783_().m_46467_(); data.m_77762_();
        if (!DisruptorManager.spawn(player, mission, projector)) {
            // A failed spawn aborts with failed false: outcome goes back to NONE, recovery waits
            // are kept and no history entry is written.
            abort(player.f_8924_, mission, false); notice(player, "The signal could not reach safe ground. Try again."); return false;
        }
        for (UUID uuid : mission.participants.keySet()) {
            ServerPlayer online = resolve(player.f_8924_, uuid, player);
            // Only participants still active after the filtering above receive the activation
            // message and a sky check.
            if (online != null && mission.active(uuid)) { Network.send(online, new Network.GpsActivated(mission.attempt, mission.ticks)); SkyVisibility.tick(online, mission); }
        }
        return true;
    }

    /**
     * Returns the fallback player itself when the UUID is theirs, otherwise the player list
     * lookup, which may be null.
     */
    private static ServerPlayer resolve(MinecraftServer server, UUID uuid, ServerPlayer fallback) { return fallback != null && fallback.m_20148_().equals(uuid) ? fallback : server.m_6846_().m_11259_(uuid); }
    /**
     * Active participants who are online and pass m_6084_, in the participants map's iteration
     * order.
     */
    public static List<ServerPlayer> survivors(MinecraftServer server, MissionData.Mission mission) { return mission.participants.keySet().stream().filter(mission::active).map(server.m_6846_()::m_11259_).filter(Objects::nonNull).filter(LivingEntity::m_6084_).toList(); }
    /**
     * First survivor standing in the mission's encounterDimension, or null when there is none.
     */
    public static ServerPlayer signalPlayer(MinecraftServer server, MissionData.Mission mission) { return survivors(server, mission).stream().filter(player -> player.m_9236_().m_46472_().m_135782_().toString().equals(mission.encounterDimension)).findFirst().orElse(null); }
    private static void clearClient(ServerPlayer player, MissionData.Mission mission) {
        SkyVisibility.clear(player, mission);
        // Extraction(0, 0) is the same message sync sends when the player has no active mission.
        Network.send(player, Network.DisruptorEffect.clear()); Network.send(player, new Network.Extraction(0, 0));
    }

    /**
     * Marks the player ELIMINATED instead of NOT_EXTRACTED; the attempt is aborted as failed only
     * when that leaves no survivors.
     */
    public static void fail(ServerPlayer player) {
        MissionData data = MissionData.get(player.f_8924_); MissionData.Mission mission = data.active(player.m_20148_());
        if (mission == null) return;
        mission.participants.get(player.m_20148_()).status = MissionData.Status.ELIMINATED;
        DisruptorManager.logout(player); clearClient(player, mission); data.m_77762_();
        notice(player, "You are eliminated from this attempt. Your teammates can still escape.");
        if (mission.survivors() == 0) abort(player.f_8924_, mission, true);
    }

    /**
     * Resets protection and sky warnings and demotes ACTIVE participants to NOT_EXTRACTED, leaving
     * other statuses. Phase always returns to GPS_ISSUED with a full DURATION, so the same GPS can
     * start a new attempt.
     */
    public static void abort(MinecraftServer server, MissionData.Mission mission, boolean failed) {
        DisruptorManager.cleanup(server, mission); mission.complete = false; mission.warningTicks = 0;
        for (Map.Entry<UUID, MissionData.Participant> entry : mission.participants.entrySet()) {
            MissionData.Participant participant = entry.getValue(); participant.protectedUntil = 0; participant.skyWarning.reset();
            if (participant.status == MissionData.Status.ACTIVE) participant.status = MissionData.Status.NOT_EXTRACTED;
            // On failure the recovery wait is cleared, and the FAILED outcome set below lets
            // recover skip the dropped-device check.
            if (failed) mission.recovery(entry.getKey(), 0L);
            ServerPlayer online = server.m_6846_().m_11259_(entry.getKey()); if (online != null) { clearClient(online, mission); if (failed) notice(online, "Evacuation failed. Your evidence is safe. Recover your GPS to try again."); }
        }
        mission.outcome = failed ? MissionData.Outcome.FAILED : MissionData.Outcome.NONE;
        if (failed) { CompoundTag history = mission.tag(); history.m_128356_("FinishedAt", server.m_129783_().m_46467_()); MissionData.get(server).history.add(history); }
        mission.phase = MissionData.Phase.GPS_ISSUED; mission.ticks = MissionData.DURATION; MissionData.get(server).m_77762_();
    }

    /**
     * Only an active participant during a live extraction is affected; they become NOT_EXTRACTED,
     * and the attempt aborts only when no survivors remain.
     */
    public static void failCovered(ServerPlayer player, MissionData.Mission mission) {
        if (mission.phase != MissionData.Phase.EXTRACTION_ACTIVE || !mission.active(player.m_20148_()) || mission.complete) return;
        mission.participants.get(player.m_20148_()).status = MissionData.Status.NOT_EXTRACTED; clearClient(player, mission);
        Network.send(player, new Network.ExtractionFailed(mission.attempt));
        if (mission.survivors() == 0) abort(player.f_8924_, mission, true); else MissionData.get(player.f_8924_).m_77762_();
    }

    /**
     * Returns false for non-mobs, the player, entities failing m_6084_ and those passing m_7307_,
     * then for tamed pets and horses, animals, villagers and golems. Neutral mobs count only when
     * m_21674_ holds for the player or they target the player.
     */
    public static boolean hostile(Entity entity, ServerPlayer player) {
        if (!(entity instanceof Mob mob) || entity == player || !entity.m_6084_() || entity.m_7307_(player)) return false;
        if (mob instanceof TamableAnimal pet && pet.m_21824_()) return false;
        if (mob instanceof AbstractHorse horse && horse.m_30614_()) return false;
        if (mob instanceof Animal || mob instanceof AbstractVillager || mob instanceof AbstractGolem) return false;
        if (mob instanceof NeutralMob neutral && !(neutral.m_21674_(player) || mob.m_5448_() == player)) return false;
        // Anything left is hostile if it is an Enemy, in the MONSTER category, has a Targets
        // entry, or targets the player.
        return mob instanceof Enemy || mob.m_6095_().m_20674_() == MobCategory.MONSTER || Targets.of(mob) != null || mob.m_5448_() == player;
    }

    public static void succeed(ServerPlayer player, MissionData.Mission mission) {
        // Acts only once the countdown has reached zero, for a living active participant, and only
        // once per attempt.
        if (mission.complete || mission.phase != MissionData.Phase.EXTRACTION_ACTIVE || mission.ticks > 0 || !player.m_6084_() || !mission.active(player.m_20148_())) return;
        MinecraftServer server = player.f_8924_; List<ServerPlayer> extracted = new ArrayList<>();
        for (Map.Entry<UUID, MissionData.Participant> entry : mission.participants.entrySet()) {
            if (entry.getValue().status != MissionData.Status.ACTIVE) continue;
            ServerPlayer online = resolve(server, entry.getKey(), player);
            // Players must be in encounterDimension, or in the mission's dimension when that is
            // empty, and SkyVisibility.open must hold; everyone else fails individually.
            String destination = mission.encounterDimension.isEmpty() ? mission.dimension : mission.encounterDimension;
            boolean here = online != null && online.m_6084_() && !online.m_5833_() && online.m_9236_().m_46472_().m_135782_().toString().equals(destination);
            if (!here || !SkyVisibility.open(online)) {
                entry.getValue().status = MissionData.Status.NOT_EXTRACTED;
                if (online != null) { clearClient(online, mission); Network.send(online, new Network.ExtractionFailed(mission.attempt)); }
                continue;
            }
            extracted.add(online);
        }
        // If nobody qualifies, the whole attempt fails through abort instead of reaching ENDING.
        if (extracted.isEmpty()) { abort(server, mission, true); return; }
        DisruptorManager.cleanup(server, mission); mission.ticks = 0; mission.warningTicks = 0; mission.complete = true;
        mission.outcome = MissionData.Outcome.SUCCEEDED; mission.phase = MissionData.Phase.ENDING;
        for (ServerPlayer online : extracted) {
            clearClient(online, mission);
            MissionData.Participant participant = mission.participants.get(online.m_20148_());
            participant.status = MissionData.Status.EXTRACTED; participant.protectedUntil = server.m_129783_().m_46467_() + PROTECTION_LEASE;
            // The box is inflated by 15, then the squared distance limit of 225 trims it to a
            // 15-block sphere; hostile mobs inside it are removed.
            for (Entity entity : online.m_9236_().m_6249_(online, online.m_20191_().m_82400_(15.0), candidate -> candidate.m_20280_(online) <= 225.0 && hostile(candidate, online))) entity.m_146870_();
            online.f_19789_ = 0.0F; Network.send(online, new Network.Ending(mission.attempt));
        }
        // A history entry is stamped with the finish time, as abort does for failures.
        MissionData data = MissionData.get(server); CompoundTag history = mission.tag(); history.m_128356_("FinishedAt", server.m_129783_().m_46467_()); data.history.add(history); data.m_77762_();
    }

    /**
     * Finds the first ENDING mission where this player is EXTRACTED and still holds a nonzero
     * lease.
     */
    public static MissionData.Mission ending(ServerPlayer player) {
        return MissionData.get(player.f_8924_).missions.values().stream().filter(mission -> mission.phase == MissionData.Phase.ENDING && mission.participants.containsKey(player.m_20148_()) && mission.participants.get(player.m_20148_()).status == MissionData.Status.EXTRACTED && mission.participants.get(player.m_20148_()).protectedUntil > 0).findFirst().orElse(null);
    }
    /**
     * True while the current time has not passed protectedUntil; at time 1240 with protectedUntil
     * 1240 it still holds.
     */
    public static boolean protectedPlayer(ServerPlayer player) { MissionData.Mission mission = ending(player); return mission != null && mission.participants.get(player.m_20148_()).protectedUntil >= player.f_8924_.m_129783_().m_46467_(); }

    /**
     * Renews only for the matching attempt and an unexpired lease, so a lapsed lease cannot be
     * revived.
     */
    public static void keepAlive(ServerPlayer player, UUID attempt) {
        MissionData.Mission mission = ending(player);
        if (mission == null || !mission.attempt.equals(attempt) || !protectedPlayer(player)) return;
        mission.participants.get(player.m_20148_()).protectedUntil = player.f_8924_.m_129783_().m_46467_() + PROTECTION_LEASE;
    }
    /**
     * Ends the player's protection at once, then lets finishEndings decide whether the mission can
     * close.
     */
    public static void leave(ServerPlayer player, UUID attempt) {
        MissionData.Mission mission = ending(player); if (mission == null || !mission.attempt.equals(attempt)) return;
        mission.participants.get(player.m_20148_()).protectedUntil = 0; player.f_19789_ = 0.0F; finishEndings(player.f_8924_, mission);
    }
    /**
     * Leases whose time has passed are zeroed and the client reset; protectedUntil 1240 at time
     * 1241 is cleared. The phase becomes COMPLETED only when no lease remains.
     */
    public static void finishEndings(MinecraftServer server, MissionData.Mission mission) {
        boolean pending = false;
        for (Map.Entry<UUID, MissionData.Participant> entry : mission.participants.entrySet()) {
            MissionData.Participant participant = entry.getValue();
            if (participant.protectedUntil == 0) continue;
            ServerPlayer online = server.m_6846_().m_11259_(entry.getKey());
            if (server.m_129783_().m_46467_() > participant.protectedUntil) {
                participant.protectedUntil = 0;
                if (online != null) Network.send(online, new Network.Extraction(0, 0));
            } else pending = true;
        }
        if (!pending) mission.phase = MissionData.Phase.COMPLETED;
        MissionData.get(server).m_77762_();
    }

    /**
     * A logout resets the sky warning in an active mission and gives up protection in an ending
     * one, which may complete that mission.
     */
    public static void logout(ServerPlayer player) {
        MissionData.Mission active = MissionData.get(player.f_8924_).active(player.m_20148_()); if (active != null) active.participants.get(player.m_20148_()).skyWarning.reset();
        MissionData.Mission ending = ending(player); if (ending != null) leave(player, ending.attempt);
    }

    /**
     * Resends the countdown, any current warning and a sky check, for example after a player
     * rejoins.
     */
    public static void sync(ServerPlayer player) {
        MissionData.Mission mission = MissionData.get(player.f_8924_).active(player.m_20148_()); if (mission == null) { Network.send(player, new Network.Extraction(0, 0)); return; }
        Network.send(player, new Network.Extraction(mission.ticks, 1)); if (mission.warningTicks > 0) Network.send(player, new Network.MissionWarning(mission.attempt, mission.warningTicks)); SkyVisibility.tick(player, mission);
    }

    /**
     * ENDING missions only run lease expiry; other phases besides EXTRACTION_ACTIVE, or completed
     * missions, do nothing.
     */
    public static void tick(MinecraftServer server, MissionData.Mission mission) {
        if (mission.phase == MissionData.Phase.ENDING) { finishEndings(server, mission); return; }
        if (mission.complete || mission.phase != MissionData.Phase.EXTRACTION_ACTIVE) return;
        // Dead active participants are failed first, over a copy of the keys, since fail can abort
        // the mission mid-loop.
        for (UUID uuid : List.copyOf(mission.participants.keySet())) {
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (mission.active(uuid) && player != null && !player.m_6084_()) fail(player);
        }
        // Rechecked because fail may have aborted the attempt and set the phase back to
        // GPS_ISSUED.
        if (mission.phase != MissionData.Phase.EXTRACTION_ACTIVE) return;
        // With no survivors online the countdown pauses instead of failing.
        List<ServerPlayer> players = survivors(server, mission); if (players.isEmpty()) return;
        // lastTick limits the decrement to once per time value even if tick is called several
        // times per value. From 1 the count drops to 0 and succeed runs with the first survivor.
        long now = server.m_129783_().m_46467_(); if (mission.lastTick == now) return; mission.lastTick = now; mission.ticks = Math.max(0, mission.ticks - 1);
        boolean warningChanged = mission.updateWarning(); MissionData.get(server).m_77762_();
        if (mission.ticks == 0) { succeed(players.get(0), mission); return; }
        for (ServerPlayer player : players) { SkyVisibility.tick(player, mission); Network.send(player, new Network.Extraction(mission.ticks, 1)); if (warningChanged) Network.send(player, new Network.MissionWarning(mission.attempt, mission.warningTicks)); }
    }

    private static void notice(ServerPlayer player, String text) { player.m_5661_(Texts.c(text), true); }
}
