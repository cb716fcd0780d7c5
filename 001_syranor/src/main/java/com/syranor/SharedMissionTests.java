/*
 * Game tests for a mission shared by two fake players, run against the live server's MissionData.
 * Each test builds the mission through the same helper, registers it under its board id, and
 * drives Evacuation and Mission calls directly. It then asserts on phase, survivor count,
 * participant status, countdown and warning fields, per-player GPS keys and saved tags. Every test
 * removes its mission from the ledger before calling succeed, so later tests and the server tick
 * never see it.
 */
package com.syranor;

import java.util.Set;
import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Server-authored shared-evacuation invariants. */
@PrefixGameTestTemplate(false)
public final class SharedMissionTests {
    private static MissionData.Mission mission(ServerPlayer first, ServerPlayer second){
        // The mission starts with a 1000-tick countdown and the first player as owner. It is
        // stored in the ledger by board id so Evacuation lookups can find it.
        MissionData.Mission m=new MissionData.Mission(UUID.randomUUID(),first.m_20148_(),"minecraft:overworld",first.m_20183_(),1000,false);m.add(second.m_20148_());m.threatDefeated=true;MissionData.get(first.f_8924_).missions.put(m.board,m);return m;
    }
    /**
     * The GPS carries the board id, the owner UUID and that owner's current mission key, which are
     * the values Evacuation.matches checks against a mission.
     */
    private static ItemStack gps(MissionData.Mission mission,UUID owner){ItemStack s=new ItemStack(PHE.GPS.get());CompoundTag t=s.m_41784_();t.m_128362_("Mission",mission.board);t.m_128362_("Owner",owner);t.m_128362_("Signal",mission.key(owner));return s;}

    @GameTest(templateNamespace="syranor",m_177046_="empty")
    public static void deaths_are_individual_respawn_cannot_rejoin_and_last_death_fails(GameTestHelper h){
        // The evidence set is copied before any death, so the final check can show that failing
        // the attempt left the evidence unchanged.
        FakePlayer a=IntegrationTests.player(h),b=IntegrationTests.player(h);MissionData.Mission m=mission(a,b);MissionData ledger=MissionData.get(a.f_8924_);Set<String> proof=Set.copyOf(m.evidence);
        Evacuation.fail(a);
        // After one of two deaths the attempt must stay in extraction with the countdown still at
        // 1000. The ledger must no longer return the mission for the dead player, but must still
        // return it for the survivor.
        h.m_246336_(m.phase==MissionData.Phase.EXTRACTION_ACTIVE&&m.ticks==1000&&m.survivors()==1&&ledger.active(a.m_20148_())==null&&ledger.active(b.m_20148_())==m,"First death ended shared attempt");
        // A new fake player with the same profile stands in for the respawned player; syncing it
        // and dying again must not revive it or count a second death.
        FakePlayer respawn=new FakePlayer(h.m_177100_(),a.m_36316_());Evacuation.sync(respawn);Evacuation.fail(respawn);
        h.m_246336_(m.survivors()==1&&m.participants.get(a.m_20148_()).status==MissionData.Status.ELIMINATED,"Respawn/repeated death revived a participant");
        Evacuation.fail(b);
        // Only the last survivor's death ends the attempt: phase returns to GPS_ISSUED, outcome is
        // FAILED, nothing is completed and zero survivors remain.
        h.m_246336_(m.phase==MissionData.Phase.GPS_ISSUED&&m.outcome==MissionData.Outcome.FAILED&&!m.complete&&m.survivors()==0&&m.evidence.equals(proof),"Both deaths did not fail or damaged evidence");
        // The failure must also appear in the ledger history as a tag whose Attempt UUID matches
        // and whose Outcome is FAILED.
        h.m_246336_(ledger.history.stream().anyMatch(t->t.m_128403_("Attempt")&&t.m_128342_("Attempt").equals(m.attempt)&&t.m_128461_("Outcome").equals("FAILED")),"Failure not persisted as lost");
        ledger.missions.remove(m.board);h.m_177412_();
    }

    @GameTest(templateNamespace="syranor",m_177046_="empty")
    public static void eliminated_initiator_does_not_block_survivor_success(GameTestHelper h){
        // The owner dies first and the countdown is set to zero, so the surviving non-owner
        // finishes the extraction alone.
        FakePlayer a=IntegrationTests.player(h),b=IntegrationTests.player(h);MissionData.Mission m=mission(a,b);Evacuation.fail(a);m.ticks=0;
        Evacuation.succeed(b,m);
        h.m_246336_(m.complete&&m.outcome==MissionData.Outcome.SUCCEEDED&&m.participants.get(a.m_20148_()).status==MissionData.Status.ELIMINATED&&m.participants.get(b.m_20148_()).status==MissionData.Status.EXTRACTED,"Owner death blocked survivor or awarded dead player");
        // Protection is per player: the dead owner is unprotected, and the dead player leaving the
        // attempt must not end the survivor's protection.
        h.m_246336_(!Evacuation.protectedPlayer(a)&&Evacuation.protectedPlayer(b),"Cinematic protection not personal");Evacuation.leave(a,m.attempt);h.m_246336_(Evacuation.protectedPlayer(b),"Dead participant ended survivor cinematic");Evacuation.leave(b,m.attempt);MissionData.get(a.f_8924_).missions.remove(m.board);h.m_177412_();
    }

    @GameTest(templateNamespace="syranor",m_177046_="empty")
    public static void shared_roster_keys_warning_and_outcomes_survive_save(GameTestHelper h){
        // At 471 ticks the warning has already passed the 480 threshold. The mission is then
        // round-tripped through its tag to simulate a save and load.
        FakePlayer a=IntegrationTests.player(h),b=IntegrationTests.player(h);MissionData.Mission m=mission(a,b);Evacuation.fail(b);m.ticks=471;m.updateWarning();MissionData.Mission old=MissionData.Mission.from(m.tag());
        h.m_246336_(old.participants.size()==2&&old.active(a.m_20148_())&&!old.active(b.m_20148_())&&old.ticks==471&&old.warned&&old.warningTicks==50&&old.attempt.equals(m.attempt),"Shared state lost on save");
        h.m_246336_(Evacuation.matches(gps(m,a.m_20148_()),old)&&Evacuation.matches(gps(m,b.m_20148_()),old),"Per-player GPS keys lost");
        // Logging out leaves the player active, and the survivor count and countdown unchanged.
        Evacuation.logout(a);h.m_246336_(m.active(a.m_20148_())&&m.survivors()==1&&m.ticks==471,"Disconnect counted as death");
        // A retry restores both players, sets the countdown to 1800, clears the warning, issues a
        // new attempt id and resets the outcome to NONE.
        m.resetAttempt();h.m_246336_(m.survivors()==2&&m.ticks==1800&&!m.warned&&m.warningTicks==0&&!m.attempt.equals(old.attempt)&&m.outcome==MissionData.Outcome.NONE,"Retry did not reset states");MissionData.get(a.f_8924_).missions.remove(m.board);h.m_177412_();
    }

    @GameTest(templateNamespace="syranor",m_177046_="empty")
    public static void warning_crossing_latches_once_and_expires_after_fifty_ticks(GameTestHelper h){
        // 481 is one tick above the threshold, so no warning yet; 480 is the first tick that
        // should trigger it.
        FakePlayer a=IntegrationTests.player(h),b=IntegrationTests.player(h);MissionData.Mission m=mission(a,b);m.ticks=481;h.m_277053_(m.updateWarning(),"Warning early");m.ticks=480;
        // The warning latches once at 50 ticks, and each of the next 50 countdown steps must
        // return false.
        h.m_246336_(m.updateWarning()&&m.warningTicks==50,"No threshold warning");for(int i=0;i<50;i++){m.ticks--;h.m_277053_(m.updateWarning(),"Warning repeated");}
        // After a reset, jumping straight to 470 skips 480 but must still warn. Once the phase is
        // GPS_ISSUED, clearing the latch must not bring the warning back.
        h.m_246336_(m.warningTicks==0,"Warning lasted beyond 50 ticks");m.resetAttempt();m.ticks=470;h.m_246336_(m.updateWarning(),"Skipped threshold missed");m.phase=MissionData.Phase.GPS_ISSUED;m.warned=false;h.m_277053_(m.updateWarning(),"Warning after failure");MissionData.get(a.f_8924_).missions.remove(m.board);h.m_177412_();
    }

    @GameTest(templateNamespace="syranor",m_177046_="empty")
    public static void gps_recovery_rotates_only_lost_participant_key(GameTestHelper h){
        // Rotating the first player's key must reject that player's old GPS, keep the teammate's
        // GPS valid, and stop the first player activating with the teammate's GPS.
        FakePlayer a=IntegrationTests.player(h),b=IntegrationTests.player(h);MissionData.Mission m=mission(a,b);ItemStack ka=gps(m,a.m_20148_()),kb=gps(m,b.m_20148_());m.rotateKey(a.m_20148_());
        h.m_277053_(Evacuation.matches(ka,m),"Old lost GPS still authorized");h.m_246336_(Evacuation.matches(kb,m),"Recovering one GPS invalidated teammate");h.m_277053_(Evacuation.activate(a,kb),"Borrowed GPS bypassed owner validation");MissionData.get(a.f_8924_).missions.remove(m.board);h.m_177412_();
    }

    @GameTest(templateNamespace="syranor",m_177046_="empty")
    public static void legacy_single_player_mission_imports_without_reset(GameTestHelper h){
        // Removing the participant, outcome and warning fields imitates an older single-player
        // tag. Loading it must keep the owner as the only active participant and preserve the
        // countdown, GPS and attempt.
        FakePlayer a=IntegrationTests.player(h),b=IntegrationTests.player(h);MissionData.Mission m=mission(a,b);CompoundTag t=m.tag();t.m_128473_("Participants");t.m_128473_("Outcome");t.m_128473_("Warned");t.m_128473_("WarningTicks");MissionData.Mission old=MissionData.Mission.from(t);
        h.m_246336_(old.participants.size()==1&&old.active(a.m_20148_())&&old.ticks==1000&&old.gps.equals(m.gps)&&old.attempt.equals(m.attempt),"Legacy GPS/countdown migration changed old run");MissionData.get(a.f_8924_).missions.remove(m.board);h.m_177412_();
    }
}
