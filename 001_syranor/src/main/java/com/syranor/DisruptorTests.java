/*
 * Game tests drive DisruptorEntity, DisruptorManager, MissionData and Evacuation against real
 * entities and fake players placed in the structure templates arena and empty. Two helpers build
 * the shared setup: monster spawns a DisruptorEntity already in SEARCHING, and actor adds a
 * SURVIVAL fake player with Items.f_42047_ in the head slot, a baseline the tests then change one
 * field at a time. Each test checks state after every change, and each message describes the
 * failing case. Spawned entities are discarded in a finally block, so a failed check still leaves
 * the level empty for later tests.
 */
package com.syranor;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
public final class DisruptorTests {
    /**
     * The state is set to SEARCHING before the entity is added to the level, so no update runs
     * with its default state.
     */
    private static DisruptorEntity monster(GameTestHelper h, Vec3 pos) {
        DisruptorEntity e = PHE.DISRUPTOR.get().m_20615_(h.m_177100_());
        e.m_146884_(pos);
        e.state(DisruptorEntity.State.SEARCHING);
        h.m_177100_().m_7967_(e);
        return e;
    }
    /**
     * Every actor starts in SURVIVAL with the head item equipped. Tests that clear the slot or
     * change game mode rely on that baseline.
     */
    private static FakePlayer actor(GameTestHelper h, Vec3 pos) {
        FakePlayer p = IntegrationTests.player(h);
        p.m_146884_(pos);
        p.m_143403_(GameType.SURVIVAL);
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42047_));
        h.m_177100_().m_8834_(p);
        return p;
    }
    /**
     * Discards each given player. An empty argument list removes nothing.
     */
    private static void remove(GameTestHelper h, FakePlayer... players) {
        for (FakePlayer p : players) h.m_177100_().m_143261_(p, Entity.RemovalReason.DISCARDED);
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void individual_disguise_sprint_jump_attack_and_immunity(GameTestHelper h) {
        // Positions are converted through h relative to the template. The two actors stand 6
        // blocks either side on x, so both are equally close to the monster.
        Vec3 origin = h.m_177227_(new Vec3(12, 2, 12));
        DisruptorEntity e = monster(h, origin);
        FakePlayer a = actor(h, origin.m_82520_(6, 0, 0));
        FakePlayer b = actor(h, origin.m_82520_(-6, 0, 0));
        try {
            e.m_8024_();
            h.m_246336_(e.detected.isEmpty(), "Still pumpkins exposed");
            // Only a changes here. The check below expects a detected and b not, so exposure must
            // be tracked per player UUID.
            a.m_6858_(true);
            e.m_8024_();
            h.m_246336_(e.detected.contains(a.m_20148_()) && !e.detected.contains(b.m_20148_()), "One player's sprint exposed another");
            // Clearing the flag again must not forget a; recognition persists once gained.
            a.m_6858_(false); e.m_8024_(); h.m_246336_(e.detected.contains(a.m_20148_()), "Recognition reset");
            // The jump event is built here and handed to DisruptorManager.jump directly, instead
            // of coming from actual movement.
            b.m_20260_(true); DisruptorManager.jump(new LivingEvent.LivingJumpEvent(b)); e.m_8024_();
            h.m_246336_(e.detected.contains(b.m_20148_()), "Sneak jump was not detected");
            // The recognition set and state are reset so the helmet and creative checks start from
            // nothing detected.
            e.detected.clear(); e.state(DisruptorEntity.State.SEARCHING);
            a.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_); b.m_143403_(GameType.CREATIVE); e.m_8024_();
            h.m_246336_(e.detected.contains(a.m_20148_()) && !e.detected.contains(b.m_20148_()), "Helmet removal/creative immunity");
            a.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42047_)); e.detected.clear();
            // A 2-point hit from a source built from a must both lower health below the 80 maximum
            // checked next and add a to detected.
            e.m_6469_(e.m_269291_().m_269075_(a), 2);
            h.m_246336_(e.detected.contains(a.m_20148_()) && e.m_21223_() < 80f, "Ordinary attack must damage and expose");
            h.m_246336_(e.m_21233_() == 80f && PHE.DISRUPTOR_EGG.get() != Items.f_41852_, "Health or spawn egg missing");
            // A spectator must be rejected by beginGrab; the message states the failing case.
            b.m_143403_(GameType.SPECTATOR); h.m_277053_(DisruptorManager.beginGrab(e, b), "Spectator can be grabbed");
        } finally { e.m_146870_(); remove(h, a, b); }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void range_inventory_pumpkin_and_no_warning_restart(GameTestHelper h) {
        Vec3 origin = h.m_177227_(new Vec3(12, 2, 12));
        DisruptorEntity e = monster(h, origin);
        // The player is placed 24 blocks away, and detection must be empty there. It is then moved
        // to 22 blocks, where it must be detected, so the range limit falls between the two.
        FakePlayer p = actor(h, origin.m_82520_(24, 0, 0));
        try {
            p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            p.m_150109_().m_36054_(new ItemStack(Items.f_42047_));
            e.m_8024_(); h.m_277053_(e.detected.contains(p.m_20148_()), "Detected beyond 23 blocks");
            p.m_146884_(origin.m_82520_(22, 0, 0)); e.m_8024_(); h.m_246336_(e.detected.contains(p.m_20148_()), "Inventory pumpkin hid player");
            // p is already in detected. A second expose while CHASING must leave stateTicks at 40
            // instead of restarting the chase.
            e.state(DisruptorEntity.State.CHASING); e.stateTicks = 40; e.expose(p);
            h.m_246336_(e.stateTicks == 40 && e.state() == DisruptorEntity.State.CHASING, "Duplicate detection restarted chase");
        } finally { e.m_146870_(); remove(h, p); }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void safe_spawn_distance_and_failure(GameTestHelper h) {
        FakePlayer p = IntegrationTests.player(h);
        // prepare returns null when it finds no spawn spot, so the check fails before distance is
        // read on a null.
        DisruptorEntity e = DisruptorManager.prepare(p);
        h.m_246336_(e != null, "Loaded flat ground rejected");
        double distance = e.m_20270_(p);
        h.m_246336_(distance >= 35 && distance <= 47 && h.m_177100_().m_45756_(e, e.m_20191_()) && !h.m_177100_().m_46855_(e.m_20191_()), "Invalid range or collision at spawn");
        // Lifting the player 40 blocks above m_151558_ leaves no ground below, so prepare must
        // return null.
        p.m_6034_(p.m_20185_(), h.m_177100_().m_151558_() + 40, p.m_20189_());
        h.m_246336_(DisruptorManager.prepare(p) == null, "No-ground activation must fail safely");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void recognition_and_mission_save_roundtrip(GameTestHelper h) {
        FakePlayer p = IntegrationTests.player(h);
        DisruptorEntity e = monster(h, p.m_20182_().m_82520_(6, 0, 0));
        MissionData.Mission m = new MissionData.Mission(UUID.randomUUID(), p.m_20148_(), "minecraft:overworld", p.m_20183_(), 777, false);
        m.disruptor = e.m_20148_(); m.encounterDimension = "minecraft:overworld"; m.disruptorPos = e.m_20183_();
        // After the save and load, a DISRUPTING monster with a victim and 70 grab ticks must come
        // back in CHASING with no victim, yet still recognise p.
        e.bind(m); e.detected.add(p.m_20148_()); e.victim = p.m_20148_(); e.state(DisruptorEntity.State.DISRUPTING); e.grabTicks = 70;
        CompoundTag nbt = new CompoundTag(); e.m_20240_(nbt);
        DisruptorEntity restored = PHE.DISRUPTOR.get().m_20615_(h.m_177100_()); restored.m_20258_(nbt);
        // The mission goes through tag and from; the disruptor UUID, the 777 tick count and the
        // attempt must all survive.
        MissionData.Mission restoredMission = MissionData.Mission.from(m.tag());
        try {
            h.m_246336_(restored.detected.contains(p.m_20148_()) && restored.victim == null && restored.state() == DisruptorEntity.State.CHASING, "Reload retained invisible restraint or forgot recognition");
            h.m_246336_(restoredMission.disruptor.equals(e.m_20148_()) && restoredMission.ticks == 777 && restoredMission.attempt.equals(m.attempt), "Ledger failed to preserve same encounter/countdown");
        } finally { e.m_146870_(); }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void success_cancels_far_monster_and_grab(GameTestHelper h) {
        FakePlayer p = IntegrationTests.player(h);
        DisruptorEntity e = monster(h, p.m_20182_().m_82520_(40, 0, 0));
        MissionData.Mission m = new MissionData.Mission(UUID.randomUUID(), p.m_20148_(), "minecraft:overworld", p.m_20183_(), 0, false);
        // The monster is 40 blocks away in KILLING with grab ticks 125. Success must still remove
        // it and clear the victim.
        m.disruptor = e.m_20148_(); m.encounterDimension = "minecraft:overworld"; e.bind(m); e.victim = p.m_20148_(); e.state(DisruptorEntity.State.KILLING); e.grabTicks = 125;
        // The mission is stored under its board key for Evacuation.succeed; the finally block
        // removes it and calls Evacuation.leave for this attempt.
        MissionData data = MissionData.get(p.f_8924_); data.missions.put(m.board, m);
        try {
            Evacuation.succeed(p, m);
            h.m_246336_(e.m_213877_() && e.victim == null && m.complete && Evacuation.protectedPlayer(p) && p.m_6084_(), "Success did not cancel fatal sequence beyond 15 blocks");
        } finally { e.m_146870_(); Evacuation.leave(p, m.attempt); data.missions.remove(m.board); }
        h.m_177412_();
    }
}
