/*
 * Game tests for the corkboard evacuation mission, driven through board start, GPS issue,
 * activation, failure, success and the ending protection. A shared helper places a board already
 * filled with evidence, and each test then checks the mission record held in the world's mission
 * ledger. Several steps write the ledger to a fresh tag and load it back to check that phase,
 * countdown, GPS key and attempt survive a restart. The last test feeds old-format mission tags to
 * the loader and checks how they migrate.
 */
package com.syranor;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
public final class EvacuationTests {
    /**
     * Places a board at relative (4, 2, 4) and fills its evidence map with one photograph per
     * required target, keyed by the target id string, so a mission can start without any
     * collecting.
     */
    private static CorkboardEntity board(GameTestHelper h, FakePlayer p) {
        h.m_177245_(new BlockPos(4, 2, 4), PHE.BOARD.get());
        CorkboardEntity b = (CorkboardEntity) h.m_177347_(new BlockPos(4, 2, 4));
        for (var t : Targets.required()) b.evidence.put(t.id().toString(), IntegrationTests.photo(h, p, t.id().toString()).stack());
        return b;
    }
    /**
     * Returns the first inventory stack that is the GPS item, or the empty stack when no slot
     * holds one.
     */
    private static ItemStack gps(FakePlayer p) { for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (p.m_150109_().m_8020_(i).m_150930_(PHE.GPS.get())) return p.m_150109_().m_8020_(i); return ItemStack.f_41583_; }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void gps_issue_authorization_and_replay(GameTestHelper h) {
        var p = IntegrationTests.player(h);
        var b = board(h, p);
        // The ledger is fetched once, so the mission record read from it below is the same object
        // that later calls change.
        var ledger = MissionData.get(p.f_8924_);
        b.start(p);
        var m = ledger.missions.get(b.boardId);
        var device = gps(p);
        // Issuing hands over the device but starts no countdown, so the player must have no active
        // mission yet.
        h.m_246336_(!device.m_41619_() && m.phase == MissionData.Phase.GPS_ISSUED && ledger.active(p.m_20148_()) == null, "Issuing GPS started countdown or lost device");
        // Simulates a restart by saving the ledger and loading it back, then checks that the held
        // device still matches the reloaded mission.
        var issuedReload = MissionData.load(ledger.m_7176_(new CompoundTag())).missions.get(m.board);
        h.m_246336_(issuedReload.phase == MissionData.Phase.GPS_ISSUED && Evacuation.matches(device, issuedReload), "Issued GPS state lost on restart");
        // Two more starts must keep the same GPS key and leave exactly one GPS in the inventory.
        var key = m.gps; b.start(p); b.start(p);
        h.m_246336_(m.gps.equals(key) && p.m_150109_().m_18947_(PHE.GPS.get()) == 1, "Repeated start duplicated GPS");
        var other = IntegrationTests.player(h);
        h.m_277053_(Evacuation.activate(other, device), "Stolen GPS authorized another player");
        // A copy carrying a random Signal UUID acts as a forged device and must be refused.
        var fake = device.m_41777_(); fake.m_41784_().m_128362_("Signal", UUID.randomUUID());
        h.m_277053_(Evacuation.activate(p, fake), "Forged GPS accepted");
        // Moves the player 300 blocks along x, because activation is expected to succeed only away
        // from the board.
        p.m_146884_(p.m_20182_().m_82520_(300, 0, 0));
        // Builds a 101 by 101 floor under the player, x and z each running from -50 to 50, and
        // clears four blocks of air above it so the new spot is open standing ground.
        for (int x = -50; x <= 50; x++) for (int z = -50; z <= 50; z++) {
            var floor = BlockPos.m_274561_(p.m_20185_() + x, p.m_20186_() - 1, p.m_20189_() + z);
            // make sure the chunk is loaded before building the floor
            h.m_177100_().m_46745_(floor);
            h.m_177100_().m_46597_(floor, Blocks.f_50069_.m_49966_());
            for (int y = 1; y <= 4; y++) h.m_177100_().m_46597_(floor.m_6630_(y), Blocks.f_50016_.m_49966_());
        }
        // After a successful activation the countdown is 1800 ticks, which is 90 seconds at 20
        // ticks per second, and the phase is extraction.
        h.m_246336_(Evacuation.activate(p, device), "GPS must activate away from board");
        var attempt = m.attempt;
        h.m_246336_(m.ticks == 1800 && m.phase == MissionData.Phase.EXTRACTION_ACTIVE, "Wrong countdown");
        // A second activation must return false and change neither the countdown, the attempt id
        // nor the device.
        h.m_277053_(Evacuation.activate(p, device), "Repeated right-click restarted signal");
        h.m_246336_(m.ticks == 1800 && m.attempt.equals(attempt) && !device.m_41619_(), "Replay changed attempt or consumed GPS");
        var loaded = MissionData.load(ledger.m_7176_(new CompoundTag())).missions.get(m.board);
        h.m_246336_(loaded.ticks == 1800 && loaded.gps.equals(key) && loaded.attempt.equals(attempt) && loaded.phase == m.phase, "Active state or nonce lost on reload");
        // Removes the mission from the shared ledger so it does not carry into other tests.
        ledger.missions.remove(m.board); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void gps_full_inventory_and_recovery(GameTestHelper h) {
        var p = IntegrationTests.player(h); var b = board(h, p);
        // Fills all 36 main slots with full stacks so the issued GPS has nowhere to go.
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42594_, 64));
        b.start(p); var ledger = MissionData.get(p.f_8924_); var m = ledger.missions.get(b.boardId);
        // With no free slot, the GPS must appear as exactly one item entity within 2 blocks of the
        // player.
        var drops = h.m_177100_().m_6443_(ItemEntity.class, p.m_20191_().m_82400_(2), e -> e.m_32055_().m_150930_(PHE.GPS.get()));
        h.m_246336_(drops.size() == 1, "GPS not dropped exactly once at feet");
        // Keeps a copy of the dropped device so its Signal key can be compared after recovery.
        var old = drops.get(0).m_32055_().m_41777_();
        h.m_246336_(drops.get(0).m_20280_(p) < 1, "GPS not dropped at feet");
        // While the dropped GPS still exists, a repeated start and a recovery must not issue a new
        // key.
        b.start(p); Evacuation.recover(b, p);
        h.m_246336_(drops.get(0).m_6084_() && m.gps.equals(old.m_41783_().m_128342_("Signal")), "Recover duplicated existing dropped GPS");
        // Discards the dropped GPS and empties the inventory; recovery must still be held back by
        // its cooldown.
        drops.get(0).m_146870_(); p.m_150109_().m_6211_(); Evacuation.recover(b, p);
        h.m_246336_(gps(p).m_41619_(), "Recovery bypassed cooldown");
        // Zeroing recoverAfter lifts the cooldown, and the newly issued GPS must no longer match
        // the old copy.
        m.recoverAfter = 0; Evacuation.recover(b, p);
        h.m_246336_(!gps(p).m_41619_() && !Evacuation.matches(old, m), "Recovery did not invalidate lost GPS");
        h.m_277053_(Evacuation.activate(p, old), "Stale recovered GPS activates mission");
        h.m_246336_(Evacuation.activate(p, gps(p)), "Recovered GPS does not work");
        ledger.missions.remove(m.board); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void failure_preserves_evidence_and_retry(GameTestHelper h) {
        var p = IntegrationTests.player(h); var b = board(h, p);
        b.start(p); var device = gps(p); Evacuation.activate(p, device);
        var m = MissionData.get(p.f_8924_).missions.get(b.boardId);
        // One remaining tick models a nearly expired countdown; failing must return to GPS_ISSUED
        // without completing the mission or emptying the board.
        var attempt = m.attempt; m.ticks = 1; Evacuation.fail(p);
        h.m_246336_(!m.complete && m.phase == MissionData.Phase.GPS_ISSUED && b.complete(), "Failed mission lost evidence or became successful");
        // The same device can retry, restarting at 1800 ticks under a fresh attempt id.
        h.m_246336_(Evacuation.activate(p, device) && m.ticks == 1800 && !m.attempt.equals(attempt), "Existing GPS cannot retry with new attempt");
        // Removing the board must make the still-held device useless.
        h.m_177100_().m_7471_(b.m_58899_(), false);
        h.m_277053_(Evacuation.activate(p, device), "Broken board left valid mission key");
        h.m_177412_();
    }

    /**
     * Creates an entity of the given type at the position, sets a flag on it when it is a Mob, and
     * adds it to the test level.
     */
    private static <T extends Entity> T mob(GameTestHelper h, EntityType<T> type, Vec3 pos) {
        T e = type.m_20615_(h.m_177100_()); e.m_146884_(pos); if (e instanceof Mob m) m.m_21557_(true); h.m_177100_().m_7967_(e); return e;
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void success_radius_friends_and_protection(GameTestHelper h) {
        var p = IntegrationTests.player(h); var b = board(h, p); b.start(p); Evacuation.activate(p, gps(p));
        var m = MissionData.get(p.f_8924_).missions.get(b.boardId);
        var nearbyZombie = mob(h, EntityType.f_20501_, p.m_20182_().m_82520_(2, 0, 0));
        // A zombie 15.2 blocks away must survive, so the clearing radius lies between 2 and 15.2
        // blocks.
        var far = mob(h, EntityType.f_20501_, p.m_20182_().m_82520_(15.2, 0, 0));
        var pig = mob(h, EntityType.f_20510_, p.m_20182_().m_82520_(1, 0, 0));
        var villager = mob(h, EntityType.f_20492_, p.m_20182_().m_82520_(1, 0, 1));
        // The wolf is tamed and owned by the player, making it a friendly entity that cleanup must
        // spare.
        var wolf = mob(h, EntityType.f_20499_, p.m_20182_().m_82520_(1, 0, -1)); wolf.m_7105_(true); wolf.m_21816_(p.m_20148_());
        var stand = mob(h, EntityType.f_20529_, p.m_20182_().m_82520_(2, 0, 1));
        var drop = new ItemEntity(h.m_177100_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), new ItemStack(Items.f_42415_));
        h.m_177100_().m_7967_(drop);
        // Success has no effect while the countdown is above zero; it takes hold only once ticks
        // reach 0.
        Evacuation.succeed(p, m); h.m_277053_(m.complete, "Success before zero");
        m.ticks = 0; Evacuation.succeed(p, m);
        h.m_246336_(m.complete && m.phase == MissionData.Phase.ENDING && nearbyZombie.m_213877_(), "Success did not clear nearby monster");
        h.m_246336_(far.m_6084_() && pig.m_6084_() && villager.m_6084_() && wolf.m_6084_() && stand.m_6084_() && drop.m_6084_(), "Cleanup removed protected/nonhostile/out-of-radius entity");
        // The cleared zombie must leave no experience orbs, and the only item entity within 3
        // blocks must be the diamond placed above.
        h.m_246336_(h.m_177100_().m_45976_(ExperienceOrb.class, p.m_20191_().m_82400_(3)).isEmpty(), "Discard produced XP");
        h.m_246336_(h.m_177100_().m_45976_(ItemEntity.class, p.m_20191_().m_82400_(3)).size() == 1, "Discard produced loot");
        // In the ENDING phase, damage to the mission owner is cancelled, while damage to any other
        // player is not.
        var self = new LivingAttackEvent(p, p.m_269291_().m_269264_(), 10); ServerEvents.attack(self);
        h.m_246336_(self.isCanceled(), "Ending damage not blocked");
        var otherPlayer = IntegrationTests.player(h); var otherAttack = new LivingAttackEvent(otherPlayer, p.m_269291_().m_269264_(), 10); ServerEvents.attack(otherAttack);
        h.m_277053_(otherAttack.isCanceled(), "Ending protected a different player");
        // Protection ends only when the owner leaves with the matching attempt token; a call by
        // another player or with a random UUID must leave it in place.
        Evacuation.leave(otherPlayer, m.attempt); h.m_246336_(Evacuation.protectedPlayer(p), "Another player can end protection");
        Evacuation.leave(p, UUID.randomUUID()); h.m_246336_(Evacuation.protectedPlayer(p), "Forged ending token accepted");
        Evacuation.leave(p, m.attempt); h.m_277053_(Evacuation.protectedPlayer(p), "Protection became permanent");
        var after = new LivingAttackEvent(p, p.m_269291_().m_269264_(), 10); ServerEvents.attack(after); h.m_277053_(after.isCanceled(), "Normal damage did not resume");
        h.m_246336_(MissionData.load(MissionData.get(p.f_8924_).m_7176_(new CompoundTag())).missions.get(b.boardId).complete, "Completion lost on save");
        // The far zombie survived cleanup, so it is removed by hand.
        far.m_146870_(); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void legacy_countdown_and_completed_migration(GameTestHelper h) {
        var p = IntegrationTests.player(h);
        // Builds a mission with 1200 remaining ticks and strips its Phase key to mimic a tag saved
        // in the older format.
        var old = new MissionData.Mission(UUID.randomUUID(), p.m_20148_(), "minecraft:overworld", BlockPos.f_121853_, 1200, false);
        var tag = old.tag(); tag.m_128473_("Phase");
        var restored = MissionData.Mission.from(tag);
        // The old 1200-tick countdown scales to the new 1800 ticks; by the same 1.5 factor, 600
        // remaining becomes 900.
        h.m_246336_(restored.ticks == 1800 && restored.phase == MissionData.Phase.EXTRACTION_ACTIVE, "Legacy countdown did not migrate to 90s");
        tag.m_128405_("Remaining", 600); h.m_246336_(MissionData.Mission.from(tag).ticks == 900, "Legacy countdown progress not preserved proportionally");
        // A complete legacy mission with zero remaining ticks must load as COMPLETED instead of
        // restarting.
        tag.m_128379_("Complete", true); tag.m_128405_("Remaining", 0);
        h.m_246336_(MissionData.Mission.from(tag).complete && MissionData.Mission.from(tag).phase == MissionData.Phase.COMPLETED, "Legacy completion reset");
        // The GPS item must be registered, and no crafting recipe may use the gps_signal_device
        // id.
        h.m_246336_(PHE.GPS.get() != Items.f_41852_ && h.m_177100_().m_7465_().m_44043_(PHE.id("gps_signal_device")).isEmpty(), "GPS registration/recipe incorrect");
        h.m_177412_();
    }
}
