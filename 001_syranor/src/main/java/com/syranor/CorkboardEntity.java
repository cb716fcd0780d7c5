/*
 * Block entity that keeps one photograph stack per required target, keyed by target id, and links
 * the board to a mission in MissionData through boardId. Pictures come in through addPicture or
 * addAll. Each picture is checked against PhotoStore and Targets before one item is taken from the
 * player's slot. valid rechecks the stored record on every call, so progress and
 * verifiedObjectives follow the store's current state rather than what was accepted earlier. After
 * a change, refreshMission copies verified evidence into a mission still in GPS_ISSUED, and sync
 * sends one player a status tag only when it carries news.
 */
package com.syranor;

import com.syranor.radio.RadioService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class CorkboardEntity extends BlockEntity {
    /**
     * Last tag sent to each player, stored with OpenUI false and Notice removed so the change test
     * in sync compares only lasting fields; weak keys let an entry go once its player object is no
     * longer held elsewhere.
     */
    private final Map<ServerPlayer, CompoundTag> lastSent = new WeakHashMap<>();
    /**
     * Key of this board's mission in MissionData.missions; a fresh random value is replaced by the
     * saved Board UUID when one is loaded.
     */
    public UUID boardId = UUID.randomUUID();
    /**
     * One stack per target id string, kept in insertion order, which is also the order the save
     * method writes them.
     */
    public final Map<String, ItemStack> evidence = new LinkedHashMap<>();

    public CorkboardEntity(BlockPos pos, BlockState state) { super(PHE.BOARD_BE.get(), pos, state); }

    /**
     * Gate for every player action on the board and for canStartMission; one failing check in the
     * chain, such as the player being in another level object than this board, makes the whole
     * result false.
     */
    public boolean accessible(ServerPlayer p) {
        return !m_58901_() && p.m_6084_() && !p.m_5833_() && p.m_9236_() == f_58857_ && p.m_20238_(f_58858_.m_252807_()) <= 64.0 && f_58857_.m_46805_(f_58858_);
    }

    public int progress() {
        // Counts required targets whose stored photo still passes valid; with three required
        // targets and valid photos for two of them, the result is 2.
        return (int) Targets.required().stream().filter(t -> valid(t.id().toString())).count();
    }

    /**
     * Returns false on the f_46443_ side or without a level; a target with no entry falls back to
     * the empty stack, and a null id rejects it.
     */
    public boolean valid(String target) {
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        UUID id = PictureItem.id(evidence.getOrDefault(target, ItemStack.f_41583_));
        if (id == null) return false;
        PhotoStore store = PhotoStore.get(f_58857_.m_7654_());
        PhotoRecord r = store.read(id);
        // The record must be valid, name this exact target and still have image data, so removing
        // the image from the store later lowers progress.
        return r != null && r.valid() && r.entity().equals(target) && store.hasImage(id);
    }

    public boolean complete() {
        return f_58857_ != null && !f_58857_.f_46443_ && EvidenceDifficulty.enough(f_58857_.m_7654_(), progress());
    }

    /**
     * Public form recomputes progress; sync passes its own count to the private overload to avoid
     * a second valid pass over every target.
     */
    public boolean canStartMission(ServerPlayer p) {
        return canStartMission(p, progress());
    }

    /**
     * Needs reach, enough verified evidence for the difficulty, no mission already keyed by this
     * board and no pending mission for the player.
     */
    private boolean canStartMission(ServerPlayer p, int verifiedProgress) {
        MissionData ledger = MissionData.get(p.f_8924_);
        return accessible(p) && EvidenceDifficulty.enough(p.f_8924_, verifiedProgress)
                && !ledger.missions.containsKey(boardId)
                && ledger.pending(p.m_20148_()) == null;
    }

    /**
     * Same filter as progress, but returns the ids; the unmodifiable set is what refreshMission
     * stores on the mission.
     */
    public Set<String> verifiedObjectives() {
        return Targets.required().stream().filter(t -> valid(t.id().toString()))
                .map(t -> t.id().toString()).collect(Collectors.toUnmodifiableSet());
    }

    /**
     * The returned text is also the notice sent by sync at the end; only the out-of-reach case
     * returns without syncing.
     */
    public String addPicture(ServerPlayer p, int slot, UUID expected) {
        if (!accessible(p)) return "This corkboard is out of reach.";
        String result;
        if (locked()) result = "This board is locked for extraction.";
        else if (slot < 0 || slot >= p.m_150109_().m_6643_() || expected == null || !expected.equals(PictureItem.id(p.m_150109_().m_8020_(slot)))) result = "This picture is no longer in your inventory.";
        else {
            // Only reached after the slot is checked to still hold a picture whose id equals
            // expected, so a picture moved since the request is refused.
            PhotoRecord r = PhotoStore.get(p.f_8924_).read(expected);
            Targets.Target target = r == null ? null : Targets.find(r.entity());
            // A record counts only if it is valid, maps to a required target and still has image
            // data in the store.
            if (r == null || !r.valid() || target == null || !target.required()
                    || !PhotoStore.get(p.f_8924_).hasImage(expected)) result = "This picture is not required for the mission.";
            else if (evidence.containsKey(r.entity())) result = "Evidence already collected.";
            else {
                // The board keeps the record's own stack, while the slot loses one item below.
                evidence.put(r.entity(), r.stack());
                p.m_150109_().m_8020_(slot).m_41774_(1);
                p.m_150109_().m_6596_();
                m_6596_();
                // Keeps an active GPS_ISSUED mission's evidence set in step with the board.
                refreshMission();
                result = "Picture added.";
            }
        }
        sync(p, result);
        return result;
    }

    /**
     * Adds at most one photo per target: after the first match the containsKey check skips the
     * rest, so photos of one target in slots 0 and 5 use only slot 0, and one item is taken per
     * matching slot.
     */
    public void addAll(ServerPlayer p) {
        if (!accessible(p)) return;
        // A locked board reports the same text as finding nothing.
        if (locked()) { sync(p, "No required pictures found"); return; }
        int added = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); ++i) {
            ItemStack stack = p.m_150109_().m_8020_(i);
            UUID id = PictureItem.id(stack);
            if (id == null) continue;
            PhotoRecord r = PhotoStore.get(p.f_8924_).read(id);
            if (r == null || !r.valid()) continue;
            Targets.Target target = Targets.find(r.entity());
            if (target == null || !target.required() || evidence.containsKey(r.entity())
                    || !PhotoStore.get(p.f_8924_).hasImage(id)) continue;
            evidence.put(r.entity(), r.stack());
            stack.m_41774_(1);
            ++added;
        }
        // Inventory, board and mission are only marked changed when something was added; otherwise
        // the player also gets the message directly.
        if (added > 0) {
            p.m_150109_().m_6596_();
            m_6596_();
            refreshMission();
        } else p.m_5661_(Texts.c("No required pictures found"), true);
        sync(p, added == 0 ? "No required pictures found" : "");
    }

    /**
     * Locked when this board has a mission that is either past GPS_ISSUED or authorized; with no
     * mission the board stays open.
     */
    private boolean locked() {
        MissionData.Mission m = MissionData.get(f_58857_.m_7654_()).missions.get(boardId);
        return m != null && (m.phase != MissionData.Phase.GPS_ISSUED || MissionData.authorized(f_58857_.m_7654_(), m));
    }

    private void refreshMission() {
        MissionData ledger = MissionData.get(f_58857_.m_7654_());
        MissionData.Mission m = ledger.missions.get(boardId);
        // Missions in any other phase keep the evidence they already recorded.
        if (m == null || m.phase != MissionData.Phase.GPS_ISSUED) return;
        m.evidence = verifiedObjectives();
        m.objectives = MissionData.currentObjectives();
        ledger.m_77762_();
    }

    public void start(ServerPlayer p) { Evacuation.issue(this, p); }
    public void sync(ServerPlayer p) { sync(p, false, ""); }
    public void sync(ServerPlayer p, String notice) { sync(p, false, notice); }
    public void sync(ServerPlayer p, boolean open) { sync(p, open, ""); }

    /**
     * Builds the full status tag for one player on every call, but sends it only when opening the
     * UI, carrying a notice, or differing from the last stable tag for that player.
     */
    private void sync(ServerPlayer p, boolean open, String notice) {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Position", f_58858_.m_121878_());
        tag.m_128362_("Board", boardId);
        tag.m_128405_("Total", Targets.required().size());
        tag.m_128379_("OpenUI", open);
        if (!notice.isEmpty()) tag.m_128359_("Notice", notice);
        MissionData.Mission m = MissionData.get(p.f_8924_).missions.get(boardId);
        tag.m_128379_("Locked", locked());
        tag.m_128379_("Complete", m != null && m.complete);
        // Set only for a participant of a mission still in GPS_ISSUED.
        tag.m_128379_("RecoverGPS", m != null && m.phase == MissionData.Phase.GPS_ISSUED && m.participants.containsKey(p.m_20148_()));
        ListTag list = new ListTag();
        int progress = 0;
        for (Targets.Target target : Targets.required()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Target", target.id().toString());
            entry.m_128359_("Name", target.checklistName());
            entry.m_128379_("Installed", target.installed());
            UUID id = PictureItem.id(evidence.getOrDefault(target.id().toString(), ItemStack.f_41583_));
            // Progress is counted in this loop with the same valid test progress() uses, and the
            // photo record is attached only to collected entries.
            boolean collected = valid(target.id().toString());
            if (collected) ++progress;
            entry.m_128379_("Collected", collected);
            PhotoRecord r = id == null ? null : PhotoStore.get(p.f_8924_).read(id);
            if (collected && r != null) entry.m_128365_("Record", r.tag());
            list.add(entry);
        }
        boolean canStart = canStartMission(p, progress);
        tag.m_128365_("Targets", list);
        tag.m_128405_("Progress", progress);
        tag.m_128379_("CanStart", canStart);
        // Runs whenever starting is possible, even when the tag itself is not sent.
        if (canStart) RadioService.ready(p);
        if (open || !notice.isEmpty() || !tag.equals(lastSent.get(p))) {
            Network.send(p, new Network.Board(tag));
            // A copy is stored so later edits to the sent tag cannot change the comparison
            // baseline.
            CompoundTag stable = tag.m_6426_();
            stable.m_128379_("OpenUI", false);
            stable.m_128473_("Notice");
            lastSent.put(p, stable);
        }
    }

    /**
     * Writes boardId and one Target/Stack compound per evidence entry.
     */
    @Override protected void m_183515_(CompoundTag t) {
        super.m_183515_(t);
        t.m_128362_("Board", boardId);
        ListTag list = new ListTag();
        evidence.forEach((key, stack) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Target", key);
            entry.m_128365_("Stack", stack.m_41739_(new CompoundTag()));
            list.add(entry);
        });
        t.m_128365_("Evidence", list);
    }

    /**
     * boardId is kept when the tag has none; evidence is cleared first so loading replaces rather
     * than merges.
     */
    @Override public void m_142466_(CompoundTag t) {
        super.m_142466_(t);
        if (t.m_128403_("Board")) boardId = t.m_128342_("Board");
        evidence.clear();
        for (Tag raw : t.m_128437_("Evidence", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) raw;
            // At most 128 entries are loaded; later entries beyond that are dropped, and a
            // repeated Target overwrites without growing the map.
            if (evidence.size() < 128) evidence.put(e.m_128461_("Target"), ItemStack.m_41712_(e.m_128469_("Stack")));
        }
    }

    /**
     * Runs only with a level and not on the f_46443_ side; each stack is dropped at the block's
     * centre, offset 0.5 on each axis.
     */
    public void dropContents() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        evidence.values().forEach(s -> Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5, s));
        evidence.clear();
        MissionData data = MissionData.get(f_58857_.m_7654_());
        MissionData.Mission m = data.missions.get(boardId);
        // An unfinished mission is aborted first, then the board's entry is cancelled whether or
        // not it was complete.
        if (m != null && !m.complete) Evacuation.abort(f_58857_.m_7654_(), m, false);
        data.cancelBoard(boardId);
        m_6596_();
    }
}
