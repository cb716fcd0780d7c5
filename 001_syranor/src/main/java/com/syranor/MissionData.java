/*
 * Keeps the world's extraction missions in one saved-data object taken from the overworld's
 * storage, keyed by investigation board id, along with a list of archived mission snapshots. Each
 * Mission holds its countdown, phase, outcome, required objectives, collected evidence and one
 * Participant record per player. tag() and from() convert a mission to and from NBT, and load and
 * m_7176_ do the same for the whole map and history. reconcile checks each unfinished mission
 * against the targets required now, then archives and reopens any that no longer fit and marks the
 * data dirty so it is saved again.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent world mission state, saved with the overworld. */
public final class MissionData extends SavedData {
    /**
     * Measured in server ticks at 20 per second, so a full extraction lasts 1800 ticks; the
     * warning starts when 480 ticks remain and lasts 50 ticks.
     */
    public static final int DURATION = 90 * 20;
    public static final int WARNING_AT = 24 * 20;
    public static final int WARNING_DURATION = 50;

    public enum Phase { GPS_ISSUED, EXTRACTION_ACTIVE, ENDING, COMPLETED }

    public enum Outcome { NONE, FAILED, SUCCEEDED }

    public enum Status { ACTIVE, ELIMINATED, EXTRACTED, NOT_EXTRACTED }

    /**
     * Per-player state within one mission; Mission.tag() writes only status, gps and recoverAfter,
     * so the transient fields start fresh after a load.
     */
    public static final class Participant {
        public Status status = Status.ACTIVE;
        public UUID gps;
        public long recoverAfter;
        public transient long protectedUntil;
        public final transient SkyWarningCycle skyWarning = new SkyWarningCycle();

        Participant(UUID gps) { this.gps = gps; }
    }

    public static final class Mission {
        public UUID board, player;
        public String dimension;
        public BlockPos pos;
        public int ticks;
        public boolean complete;
        public Set<String> objectives, evidence;
        public Phase phase;
        public Outcome outcome = Outcome.NONE;
        /**
         * key() hands this to the owning player instead of the gps on the owner's own Participant;
         * rotateKey replaces it with a new random id.
         */
        public UUID gps = UUID.randomUUID();
        /**
         * resetAttempt replaces this, so each retry gets its own attempt id.
         */
        public UUID attempt = UUID.randomUUID();
        public final Map<UUID, Participant> participants = new LinkedHashMap<>();
        public boolean warned;
        public int warningTicks;
        public UUID disruptor;
        public String encounterDimension = "";
        public BlockPos disruptorPos = BlockPos.f_121853_;
        public boolean threatDefeated;
        public long recoverAfter;
        /**
         * Not written by tag(); it starts at -1 whenever a mission is built or loaded.
         */
        public transient long lastTick = -1;

        /** Creates a mission waiting in the GPS-issued phase. */
        public static Mission issued(UUID board, UUID player, String dimension, BlockPos pos) {
            // The constructor sets EXTRACTION_ACTIVE for an incomplete mission, so the phase is
            // overwritten here after construction.
            Mission mission = new Mission(board, player, dimension, pos, DURATION, false);
            mission.phase = Phase.GPS_ISSUED;
            return mission;
        }

        /**
         * Takes a snapshot of the required objectives at creation, copies them as the evidence set
         * and registers the owner as the first participant; a mission built as complete marks the
         * owner EXTRACTED with outcome SUCCEEDED.
         */
        public Mission(UUID board, UUID player, String dimension, BlockPos pos, int ticks, boolean complete) {
            this.board = board; this.player = player; this.dimension = dimension; this.pos = pos;
            this.ticks = ticks; this.complete = complete;
            this.phase = complete ? Phase.COMPLETED : Phase.EXTRACTION_ACTIVE;
            objectives = MissionData.currentObjectives();
            evidence = Set.copyOf(objectives);
            Participant owner = add(player); if (complete) { owner.status = Status.EXTRACTED; outcome = Outcome.SUCCEEDED; }
        }

        /**
         * A repeated id returns the existing record, so adding a player twice keeps their status
         * and key; new records get a random gps.
         */
        public Participant add(UUID id) { return participants.computeIfAbsent(id, ignored -> new Participant(UUID.randomUUID())); }
        public boolean active(UUID id) { Participant p = participants.get(id); return p != null && p.status == Status.ACTIVE; }
        public long survivors() { return participants.values().stream().filter(p -> p.status == Status.ACTIVE).count(); }
        /**
         * Returns null for ids outside the mission; the owner gets the mission-level gps and every
         * other participant gets their own.
         */
        public UUID key(UUID id) { Participant p = participants.get(id); return p == null ? null : id.equals(player) ? gps : p.gps; }
        public long recovery(UUID id) { return id.equals(player) ? recoverAfter : participants.get(id).recoverAfter; }
        public void recovery(UUID id, long time) { if (id.equals(player)) recoverAfter = time; else participants.get(id).recoverAfter = time; }
        public void rotateKey(UUID id) { if (id.equals(player)) gps = UUID.randomUUID(); else participants.get(id).gps = UUID.randomUUID(); }
        /**
         * Starts a new attempt without dropping participants: everyone goes back to ACTIVE with
         * the full countdown, a new attempt id and cleared warning state, while keys and recovery
         * times stay as they were.
         */
        public void resetAttempt() {
            phase = Phase.EXTRACTION_ACTIVE; complete = false; outcome = Outcome.NONE; ticks = DURATION; attempt = UUID.randomUUID();
            warned = false; warningTicks = 0;
            for (Participant participant : participants.values()) {
                participant.status = Status.ACTIVE; participant.protectedUntil = 0;
                participant.skyWarning.reset();
            }
        }
        /** Counts down the warning while extraction runs; returns true once, when the warning starts. */
        public boolean updateWarning() {
            if (phase != Phase.EXTRACTION_ACTIVE || complete || ticks <= 0) return false;
            if (warningTicks > 0) warningTicks--;
            // The warned flag makes this return true only once per attempt: on the first call
            // where ticks is 480 or less, warningTicks becomes 50 and then counts down on later
            // calls.
            if (!warned && ticks <= WARNING_AT) { warned = true; warningTicks = WARNING_DURATION; return true; }
            return false;
        }

        /**
         * Objective and evidence ids are written sorted, so equal sets always give the same list
         * order; disruptor is left out when null.
         */
        CompoundTag tag() {
            CompoundTag t = new CompoundTag();
            t.m_128362_("Board", board); t.m_128362_("Player", player); t.m_128359_("Dimension", dimension);
            t.m_128356_("Position", pos.m_121878_()); t.m_128405_("Remaining", ticks); t.m_128379_("Complete", complete);
            t.m_128359_("Phase", phase.name()); t.m_128359_("Outcome", outcome.name());
            t.m_128362_("Gps", gps); t.m_128362_("Attempt", attempt); t.m_128356_("RecoverAfter", recoverAfter);
            t.m_128379_("Warned", warned); t.m_128405_("WarningTicks", warningTicks);
            if (disruptor != null) t.m_128362_("Disruptor", disruptor);
            t.m_128359_("EncounterDimension", encounterDimension); t.m_128356_("DisruptorPosition", disruptorPos.m_121878_());
            t.m_128379_("ThreatDefeated", threatDefeated);
            ListTag ids = new ListTag(); objectives.stream().sorted().forEach(id -> ids.add(StringTag.m_129297_(id))); t.m_128365_("Objectives", ids);
            ListTag proof = new ListTag(); evidence.stream().sorted().forEach(id -> proof.add(StringTag.m_129297_(id))); t.m_128365_("Evidence", proof);
            ListTag people = new ListTag();
            participants.forEach((id, p) -> {
                CompoundTag c = new CompoundTag(); c.m_128362_("Id", id); c.m_128359_("Status", p.status.name());
                c.m_128362_("Gps", p.gps); c.m_128356_("RecoverAfter", p.recoverAfter); people.add(c);
            });
            t.m_128365_("Participants", people);
            return t;
        }

        static Mission from(CompoundTag t) {
            Mission m = new Mission(t.m_128342_("Board"), t.m_128342_("Player"), t.m_128461_("Dimension"), BlockPos.m_122022_(t.m_128454_("Position")),
                    t.m_128451_("Remaining"), t.m_128471_("Complete"));
            // A record with a Phase entry restores its full state. A record without one keeps the
            // constructor's phase and, if unfinished, has its remaining ticks scaled by 1.5 and
            // capped at DURATION: 1000 becomes 1500, and 1300 becomes 1800 instead of 1950.
            if (t.m_128441_("Phase")) {
                m.phase = Phase.valueOf(t.m_128461_("Phase"));
                if (t.m_128403_("Gps")) m.gps = t.m_128342_("Gps");
                if (t.m_128403_("Attempt")) m.attempt = t.m_128342_("Attempt");
                m.recoverAfter = t.m_128454_("RecoverAfter"); m.disruptor = t.m_128403_("Disruptor") ? t.m_128342_("Disruptor") : null;
                m.encounterDimension = t.m_128461_("EncounterDimension"); m.disruptorPos = BlockPos.m_122022_(t.m_128454_("DisruptorPosition"));
                m.threatDefeated = t.m_128471_("ThreatDefeated");
            } else if (!m.complete) m.ticks = Math.min(DURATION, (int) Math.ceil(m.ticks * 1.50D));
            if (t.m_128441_("Outcome")) m.outcome = Outcome.valueOf(t.m_128461_("Outcome"));
            // Stored warning ticks are clamped to 0..50, so a bad value cannot stretch the
            // warning.
            m.warned = t.m_128471_("Warned"); m.warningTicks = Math.max(0, Math.min(WARNING_DURATION, t.m_128451_("WarningTicks")));
            // The constructor has already added the owner, so the map is cleared first and the
            // participants are rebuilt in their saved order; an unknown status name throws, and
            // load then skips the whole record.
            if (t.m_128425_("Participants", 9)) {
                m.participants.clear();
                for (Tag raw : t.m_128437_("Participants", Tag.TAG_COMPOUND)) {
                    CompoundTag c = (CompoundTag) raw; Participant p = m.add(c.m_128342_("Id"));
                    p.status = Status.valueOf(c.m_128461_("Status")); p.gps = c.m_128342_("Gps"); p.recoverAfter = c.m_128454_("RecoverAfter");
                }
            }
            // Makes sure the owner entry exists when no participant list was saved or the list was
            // empty.
            if (m.participants.isEmpty()) m.add(m.player);
            // When a list is missing, objectives fall back to TargetProfile.legacyIds() and
            // evidence falls back to a copy of those objectives.
            m.objectives = t.m_128425_("Objectives", 9) ? t.m_128437_("Objectives", Tag.TAG_STRING).stream().map(Tag::m_7916_).collect(Collectors.toSet()) : TargetProfile.legacyIds();
            m.evidence = t.m_128425_("Evidence", 9) ? t.m_128437_("Evidence", Tag.TAG_STRING).stream().map(Tag::m_7916_).collect(Collectors.toUnmodifiableSet()) : Set.copyOf(m.objectives);
            return m;
        }
    }

    /**
     * Keyed by board id, so each board holds at most one mission; HashMap iteration order decides
     * which match active and pending return first.
     */
    public final Map<UUID, Mission> missions = new HashMap<>();
    public final List<CompoundTag> history = new ArrayList<>();

    /**
     * Reads the data from the overworld's storage on first use, or creates an empty instance,
     * under the name syranor_missions.
     */
    public static MissionData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(MissionData::load, MissionData::new, "syranor_missions");
    }

    public static MissionData load(CompoundTag root) {
        MissionData data = new MissionData();
        // A RuntimeException from one malformed record skips only that mission with a warning, and
        // the rest still load; if two records share a board, the later one wins.
        for (Tag t : root.m_128437_("Missions", Tag.TAG_COMPOUND)) try { Mission m = Mission.from((CompoundTag) t); data.missions.put(m.board, m); }
        catch (RuntimeException ex) { PHE.LOG.warn("Skipping invalid mission record"); }
        for (Tag t : root.m_128437_("History", Tag.TAG_COMPOUND)) data.history.add(((CompoundTag) t).m_6426_());
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag all = new ListTag(); missions.values().forEach(m -> all.add(m.tag())); root.m_128365_("Missions", all);
        ListTag old = new ListTag(); history.forEach(t -> old.add(t.m_6426_())); root.m_128365_("History", old);
        // The version number is written, but load never reads it.
        root.m_128405_("Version", 7);
        return root;
    }

    /** Ids of the targets that are currently required. */
    public static Set<String> currentObjectives() {
        return Targets.required().stream().map(t -> t.id().toString()).collect(Collectors.toSet());
    }

    /** Whether the mission's evidence for currently required targets is enough for the server's difficulty. */
    public static boolean authorized(MinecraftServer server, Mission mission) {
        Set<String> required = currentObjectives();
        // Only evidence ids that are still required count: evidence {a,b,c} against required {a,b}
        // gives 2.
        return EvidenceDifficulty.enough(server, (int) mission.evidence.stream().filter(required::contains).count());
    }

    /** Archives unfinished missions whose objectives changed or whose evidence no longer suffices, and reopens the latter. */
    public void reconcile(MinecraftServer server) {
        Set<String> required = currentObjectives();
        for (Mission mission : missions.values()) {
            // Completed missions are never reconciled.
            if (mission.complete) continue; boolean contractChanged = !mission.objectives.equals(required); boolean qualifies = authorized(server, mission);
            // A mission still in GPS_ISSUED is archived only when its objectives changed; too
            // little evidence alone does not touch it.
            if (contractChanged || (!qualifies && mission.phase != Phase.GPS_ISSUED)) {
                CompoundTag archived = mission.tag();
                archived.m_128359_("MigrationReason", qualifies ? "Objective registry updated; existing evidence qualifies"
                        : "Evidence requirements changed; board reopened");
                history.add(archived);
                // Only missions that fall short are aborted and their players told; ids with no
                // online player are skipped.
                if (!qualifies) {
                    Evacuation.abort(server, mission, false);
                    for (UUID id : mission.participants.keySet()) {
                        ServerPlayer player = server.m_6846_().m_11259_(id);
                        if (player != null) player.m_5661_(Texts.c("More evidence is required. Your photographs are safe on the investigation board."), false);
                    }
                }
                // Evidence is left unchanged and only the objectives move to the new set, so
                // contractChanged is false on the next reconcile; m_77762_ marks the data for
                // saving.
                mission.objectives = Set.copyOf(required); m_77762_();
            }
        }
    }

    /**
     * Counts only a running, unfinished extraction in which the player is still ACTIVE; eliminated
     * or extracted players get null.
     */
    public Mission active(UUID player) { return missions.values().stream().filter(m -> m.phase == Phase.EXTRACTION_ACTIVE && !m.complete && m.active(player)).findFirst().orElse(null); }
    /**
     * Unlike active, this also matches GPS_ISSUED missions, completed missions still in ENDING,
     * and participants of any status.
     */
    public Mission pending(UUID player) { return missions.values().stream().filter(m -> (!m.complete || m.phase == Phase.ENDING) && m.participants.containsKey(player)).findFirst().orElse(null); }
    /**
     * Completed missions are kept; unknown or completed boards leave the data unchanged and do not
     * mark it dirty.
     */
    public void cancelBoard(UUID board) { if (missions.containsKey(board) && !missions.get(board).complete) { missions.remove(board); m_77762_(); } }
}
