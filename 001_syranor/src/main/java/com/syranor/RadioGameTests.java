/*
 * Game tests drive the radio dialogue system from outside. Each test creates players through
 * IntegrationTests and feeds photos, item events, ticks or world-time changes into RadioService.
 * It then inspects the per-player RadioProgress that RadioData hands out by UUID. Where milestone
 * counting matters, a photo goes to EvidenceAdvancements first and to RadioService second,
 * matching the commit order. Several tests round-trip progress through RadioData.state or an NBT
 * file to check that the queue, heard list, timer and announcements persist.
 */
package com.syranor;

import com.syranor.radio.RadioCatalog;
import com.syranor.radio.RadioData;
import com.syranor.radio.RadioProgress;
import com.syranor.radio.RadioService;
import com.syranor.radio.RadioSlot;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.stats.Stats;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Turns off the class-name prefix, so every test resolves the plain "empty" structure in the
 * syranor namespace.
 */
@PrefixGameTestTemplate(false)
public final class RadioGameTests {
  /**
   * Each catalog entry triggered by "photo" gets a photo of its own target from one player, and
   * its dialogue must unlock at once. No board exists, so the three-evidence milestone may unlock
   * but dialog_ready must not. The idle second player must end with a single unlocked entry.
   */
  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void all_twelve_monster_dialogues_require_trusted_author_captures(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    var other = IntegrationTests.player(h);
    // The same progress object is read after every commit, so the test relies on player(...)
    // returning live state rather than a snapshot.
    var state = RadioData.get(p.f_8924_).player(p.m_20148_());

    for (var entry : RadioCatalog.all())
      if (entry.trigger().equals("photo")) {
        var photo = IntegrationTests.photo(h, p, entry.photoTarget());
        EvidenceAdvancements.committedCameraPhoto(p.f_8924_, photo);
        RadioService.committedCameraPhoto(p.f_8924_, photo);
        h.m_246336_(state.unlocked(entry.id()), "Missing dialogue: " + entry.id());
      }
    h.m_246336_(state.unlocked("dialog_three_evidence") && !state.unlocked("dialog_ready"),
        "Photo milestone or board gate incorrect");
    h.m_246336_(RadioData.get(p.f_8924_).player(other.m_20148_()).unlocked().size() == 1,
        "Other player received personal dialogue");
    h.m_177412_();
  }

  /**
   * Five photos yield only two counted targets. Lenore is repeated, and the message treats
   * obsessed and mimicer as retired. The milestone therefore stays locked until the humming woman
   * photo makes a third. The expected pending order puts dialog_three_evidence ahead of the
   * personal dialogues unlocked earlier. Dialogues for retired targets are absent from it.
   */
  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void milestone_counts_unique_personal_required_evidence_only(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    var state = RadioData.get(p.f_8924_).player(p.m_20148_());
    for (String id : List.of("thelenore:lenore", "thelenore:lenore", "nyctovore:the_nyctovore",
        "theobsessed:the_obsessed", "mimicer:mimicer")) {
      var photo = IntegrationTests.photo(h, p, id);
      EvidenceAdvancements.committedCameraPhoto(p.f_8924_, photo);
      RadioService.committedCameraPhoto(p.f_8924_, photo);
    }
    h.m_246336_(!state.unlocked("dialog_three_evidence"), "Duplicates or retired targets counted");
    var third = IntegrationTests.photo(h, p, "hummingwoman:humming_woman");
    EvidenceAdvancements.committedCameraPhoto(p.f_8924_, third);
    RadioService.committedCameraPhoto(p.f_8924_, third);
    h.m_246336_(state.pending().equals(List.of("dialog_start", "dialog_three_evidence", "dialog_lenore",
        "dialog_nyctovore", "dialog_humming_woman")), "Third photograph did not prioritize milestone");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void notice_unlocks_for_craft_pickup_and_inventory_but_not_looking(GameTestHelper h) {
    var crafted = IntegrationTests.player(h);
    var picked = IntegrationTests.player(h);
    var given = IntegrationTests.player(h);
    var looked = IntegrationTests.player(h);
    h.m_177245_(new BlockPos(4, 2, 4), PHE.BOARD.get());
    RadioService.reconcile(looked);
    h.m_277053_(RadioData.get(looked.f_8924_).player(looked.m_20148_()).unlocked("dialog_notice"),
        "Looking unlocked acquisition");

    var stack = new ItemStack(PHE.BOARD_ITEM.get());
    RadioService.crafted(new PlayerEvent.ItemCraftedEvent(crafted, stack, new SimpleContainer(9)));
    RadioService.pickedUp(new PlayerEvent.ItemPickupEvent(picked,
        new ItemEntity(h.m_177100_(), 0, 0, 0, stack), stack));
    // The board item is placed straight into the inventory with no pickup or craft event. Only
    // reconcile can notice it.
    given.m_150109_().m_36054_(stack.m_41777_());
    RadioService.reconcile(given);

    // Reconcile runs again for every player, a second time for "given". Pending must still hold
    // notice exactly once after start.
    for (var p : List.of(crafted, picked, given)) {
      RadioService.reconcile(p);
      h.m_246336_(RadioData.get(p.f_8924_).player(p.m_20148_()).pending()
          .equals(List.of("dialog_start", "dialog_notice")), "Acquisition did not unlock exactly once");
    }
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void readiness_uses_actual_board_eligibility_before_mission_start(GameTestHelper h) {
    var pos = new BlockPos(4, 2, 4);
    h.m_177245_(pos, PHE.BOARD.get());
    var board = (CorkboardEntity) h.m_177347_(pos);
    var p = IntegrationTests.player(h);
    var state = RadioData.get(p.f_8924_).player(p.m_20148_());
    int need = EvidenceDifficulty.requirement(p.f_8924_), count = 0;
    for (var t : Targets.required()) {
      p.m_150109_().m_36054_(IntegrationTests.photo(h, p, t.id().toString()).stack());
      board.addAll(p);
      count++;
      h.m_246336_(board.canStartMission(p) == count >= need, "Readiness disagrees with actual requirement");
      h.m_246336_(state.unlocked("dialog_ready") == count >= need, "Ready dialogue fired at wrong count");
    }
    // Readiness only unlocks a dialogue, so no mission may be pending afterwards.
    h.m_246336_(MissionData.get(p.f_8924_).pending(p.m_20148_()) == null, "Radio started mission automatically");
    // Moving the player 100 blocks along x puts the board out of reach. Eligibility must then fail
    // even though the evidence is all there.
    p.m_146884_(p.m_20182_().m_82520_(100, 0, 0));
    h.m_277053_(board.canStartMission(p), "Inaccessible board considered eligible");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void old_evidence_backfills_once_without_resetting_heard_intro(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    var state = RadioData.get(p.f_8924_).player(p.m_20148_());
    state.finish(state.begin());
    for (var id : List.of("thelenore:lenore", "nyctovore:the_nyctovore", "hummingwoman:humming_woman"))
      EvidenceAdvancements.committedCameraPhoto(p.f_8924_, IntegrationTests.photo(h, p, id));
    // The first reconcile must report a change, and the second must report none. The three photos
    // unlock the milestone only once.
    h.m_246336_(RadioService.reconcile(p), "Old evidence not backfilled");
    h.m_277053_(RadioService.reconcile(p), "Backfill repeated");
    h.m_246336_(state.heard().equals(List.of("dialog_start")) && state.begin().equals("dialog_three_evidence"),
        "Old progress reset or priority wrong");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void version_one_nbt_migrates_heard_and_interrupted_queue(GameTestHelper h) {
    var p = new RadioProgress();
    p.unlock("dialog_lenore");
    p.finish(p.begin());
    p.begin();
    var tag = RadioData.state(p);
    tag.m_128473_("Heard");
    // The loaded state must still count dialog_start as heard and keep dialog_lenore active. A
    // notice unlocked after loading must wait until the interrupted message finishes.
    var loaded = RadioData.state(tag);
    loaded.unlock("dialog_notice");
    h.m_246336_(loaded.begin().equals("dialog_lenore") && loaded.heard().equals(List.of("dialog_start")),
        "V1 active/heard state changed");
    loaded.finish("dialog_lenore");
    h.m_246336_(loaded.begin().equals("dialog_notice"), "New story did not follow interrupted message");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void radio_is_separate_and_immune_to_every_inventory_click(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    var menu = p.f_36095_;
    var slot = menu.f_38839_.stream().filter(RadioSlot::locked).findFirst().orElseThrow();
    h.m_246336_(menu.f_38839_.size() == 47 && p.m_150109_().m_6643_() == 41,
        "Radio consumed a normal inventory slot");
    h.m_246336_(slot.m_7993_().m_150930_(PHE.RADIO.get()) && !slot.m_8010_(p)
        && !slot.m_5857_(new ItemStack(Items.f_42415_)), "Radio not locked");
    // Sets a player ability flag before the click loop, so the lock is tested with that ability on
    // too.
    p.m_150110_().f_35937_ = true;
    // Every ClickType is tried on the radio slot. Afterwards the cursor must be empty and the slot
    // must still hold the radio.
    for (var type : ClickType.values()) {
      menu.m_150399_(slot.f_40219_, 0, type, p);
      h.m_246336_(menu.m_142621_().m_41619_() && slot.m_7993_().m_150930_(PHE.RADIO.get()),
          "Radio moved via " + type);
    }
    // Direct writes through the slot, its backing container and the stack itself must leave the
    // radio in place. Removal calls must return empty stacks.
    slot.m_5852_(ItemStack.f_41583_);
    slot.f_40218_.m_6211_();
    slot.m_7993_().m_41774_(1);
    h.m_246336_(slot.m_6201_(1).m_41619_() && slot.f_40218_.m_8016_(0).m_41619_()
        && slot.m_7993_().m_150930_(PHE.RADIO.get()), "Radio mutable through inventory container");
    // A click with another item on the cursor must not swap it in. The cursor keeps its item.
    menu.m_142503_(new ItemStack(Items.f_42415_));
    menu.m_150399_(slot.f_40219_, 0, ClickType.PICKUP, p);
    h.m_246336_(menu.m_142621_().m_150930_(Items.f_42415_)
        && slot.m_7993_().m_150930_(PHE.RADIO.get()), "Radio replacement consumed cursor item");
    menu.m_142503_(ItemStack.f_41583_);
    // Per the message, the inventory-wide call stands in for death drops. Slot 0 must empty while
    // the radio survives.
    p.m_150109_().m_6836_(0, new ItemStack(PHE.GPS.get()));
    p.m_150109_().m_36071_();
    h.m_246336_(slot.m_7993_().m_150930_(PHE.RADIO.get()) && p.m_150109_().m_8020_(0).m_41619_(),
        "Death-drop inventory damaged radio");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void valid_photos_unlock_only_the_author_once(GameTestHelper h) {
    var a = IntegrationTests.player(h);
    var b = IntegrationTests.player(h);
    var data = RadioData.get(a.f_8924_);
    var aState = data.player(a.m_20148_());
    var bState = data.player(b.m_20148_());
    var valid = IntegrationTests.photo(h, a, "nyctovore:the_nyctovore");
    RadioService.committedCameraPhoto(a.f_8924_, valid);
    RadioService.committedCameraPhoto(a.f_8924_, valid);
    h.m_246336_(aState.pending().equals(List.of("dialog_start", "dialog_nyctovore"))
        && bState.pending().equals(List.of("dialog_start")), "Photo duplicated or unlocked teammate");
    // This photo is authored by b but committed through the shared server. The Lenore dialogue
    // must go to b, its author, not to a.
    RadioService.committedCameraPhoto(a.f_8924_, IntegrationTests.photo(h, b, "thelenore:lenore"));
    h.m_246336_(bState.pending().equals(List.of("dialog_start", "dialog_lenore"))
        && !aState.unlocked().contains("dialog_lenore"), "Lenore ownership leaked");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void invalid_and_unrelated_photos_do_not_unlock_radio(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    var state = RadioData.get(p.f_8924_).player(p.m_20148_());
    for (var id : List.of("", "thelenore:lenore", "nyctovore:the_nyctovore", "minecraft:skeleton"))
      RadioService.committedCameraPhoto(p.f_8924_, new PhotoRecord(java.util.UUID.randomUUID(), 1, 0,
          p.m_20148_(), id, "", false, 128, 96));
    RadioService.committedCameraPhoto(p.f_8924_, new PhotoRecord(java.util.UUID.randomUUID(), 1, 0,
        p.m_20148_(), "born_in_chaos_v1:restless_spirit", "Restless Spirit", true, 128, 96));
    h.m_246336_(state.pending().equals(List.of("dialog_start")), "Invalid/unrelated photograph unlocked a message");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void ledger_survives_disk_roundtrip_and_replacement_player(GameTestHelper h) {
    var a = IntegrationTests.player(h);
    var b = IntegrationTests.player(h);
    RadioData data = new RadioData();
    var pa = data.player(a.m_20148_());
    pa.unlock("dialog_nyctovore");
    pa.finish(pa.begin());
    pa.begin();
    data.player(b.m_20148_()).unlock("dialog_lenore");
    try {
      var path = Files.createTempFile("phe-radio-state-", ".dat");
      RadioData loaded;
      try {
        NbtIo.m_128944_(data.m_7176_(new CompoundTag()), path.toFile());
        loaded = RadioData.load(NbtIo.m_128937_(path.toFile()));
      } finally {
        Files.deleteIfExists(path);
      }
      // The replacement FakePlayer reuses a's profile, and so its UUID. It must find a's active
      // dialogue and also receive its own locked radio.
      var replacement = new FakePlayer(h.m_177100_(), a.m_36316_());
      h.m_246336_(loaded.player(replacement.m_20148_()).begin().equals("dialog_nyctovore"),
          "Death/reconnect changed active dialogue");
      h.m_246336_(loaded.player(b.m_20148_()).pending().equals(List.of("dialog_start", "dialog_lenore")),
          "Other player's queue lost");
      h.m_246336_(replacement.f_36095_.f_38839_.stream().anyMatch(
          s -> RadioSlot.locked(s) && s.m_7993_().m_150930_(PHE.RADIO.get())),
          "Replacement player lost radio");
    } catch (Exception exception) {
      h.m_177284_(exception.toString());
      return;
    }
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void forged_or_early_completion_cannot_skip_introduction(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    RadioService.press(p);
    h.m_277053_(RadioService.finish(p, java.util.UUID.randomUUID()), "Unauthenticated completion accepted");
    h.m_246336_(RadioData.get(p.f_8924_).player(p.m_20148_()).pending().get(0)
        .equals("dialog_start"), "Introduction consumed without hearing");
    h.m_246336_(PHE.GPS.get() != PHE.RADIO.get() && RadioCatalog.get("dialog_nyctovore").photoTarget()
        .equals("nyctovore:the_nyctovore"), "Radio/GPS or entity registration mismatch");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void time_counter_uses_real_player_ticks_and_boundary(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    var state = RadioData.get(p.f_8924_).player(p.m_20148_());
    state.initializeTime(0, false);
    for (int i = 1; i <= 15599; i++) {
      p.f_19797_ = i;
      RadioService.playerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
    }
    h.m_246336_(state.activeTicks() == 15599 && !state.unlocked("dialog_no_evidence"), "Reminder before 13 minutes");
    p.f_19797_++;
    RadioService.playerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
    h.m_246336_(state.unlocked("dialog_no_evidence"), "Reminder missing at 13 minutes");
    // An extra timeEvents call at the boundary must not queue the reminder again.
    RadioService.timeEvents(p);
    h.m_246336_(Collections.frequency(state.pending(), "dialog_no_evidence") == 1, "Repeated timer notification");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void reminder_uses_personal_valid_evidence_not_ordinary_photos(GameTestHelper h) {
    var a = IntegrationTests.player(h);
    var b = IntegrationTests.player(h);
    var data = RadioData.get(a.f_8924_);
    for (var p : List.of(a, b))
      data.player(p.m_20148_()).initializeTime(15599, false);
    var valid = IntegrationTests.photo(h, a, "born_in_chaos_v1:decrepit_skeleton");
    EvidenceAdvancements.committedCameraPhoto(a.f_8924_, valid);
    RadioService.committedCameraPhoto(a.f_8924_, valid);
    var ordinary = IntegrationTests.photo(h, b, "minecraft:skeleton");
    EvidenceAdvancements.committedCameraPhoto(b.f_8924_, ordinary);
    RadioService.committedCameraPhoto(b.f_8924_, ordinary);
    for (var p : List.of(a, b)) {
      data.player(p.m_20148_()).advanceTicks(1);
      RadioService.timeEvents(p);
    }
    h.m_246336_(!data.player(a.m_20148_()).unlocked("dialog_no_evidence")
        && data.player(b.m_20148_()).unlocked("dialog_no_evidence"),
        "Evidence leaked across players or vanilla skeleton counted");
    h.m_277053_(data.player(b.m_20148_()).unlocked("dialog_decrepit_skeleton"),
        "Vanilla skeleton triggered Decrepit Skeleton dialogue");
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void day_boundaries_catch_up_in_order_and_persist(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    var world = p.f_8924_.m_129783_();
    long old = world.m_46468_();
    var state = RadioData.get(p.f_8924_).player(p.m_20148_());
    try {
      // One day is 24000 ticks. Time 23999 is the last tick of day 1, and 24000 starts day 2.
      world.m_8615_(23_999);
      RadioService.timeEvents(p);
      h.m_277053_(state.unlocked("dialog_day_2"), "Day 2 early");
      world.m_8615_(24_000);
      RadioService.timeEvents(p);
      h.m_246336_(state.unlocked("dialog_day_2") && !state.unlocked("dialog_day_3"), "Day 2 boundary incorrect");
      // This player first appears at 48000, the start of day 3. It must catch up day 2 then day 3
      // in that order. The double state conversion checks that the order survives saving.
      var late = IntegrationTests.player(h);
      world.m_8615_(48_000);
      RadioService.timeEvents(late);
      var saved = RadioData.state(RadioData.state(RadioData.get(p.f_8924_).player(late.m_20148_())));
      h.m_246336_(saved.pending().equals(List.of("dialog_start", "dialog_day_2", "dialog_day_3")),
          "Sleep/time skip reordered or lost day stories");
      // A second call at the same time must report nothing new.
      h.m_277053_(RadioService.timeEvents(late), "Day stories unlocked twice");
    } finally {
      world.m_8615_(old);
    }
    h.m_177412_();
  }

  @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
  public static void version_three_migrates_time_and_old_notifications_safely(GameTestHelper h) {
    var p = IntegrationTests.player(h);
    p.m_8951_().m_6085_(p, Stats.f_12988_.m_12902_(Stats.f_144255_), 12_000);
    RadioService.reconcile(p);
    h.m_246336_(RadioData.get(p.f_8924_).player(p.m_20148_()).activeTicks() == 12_000, "Old play time not migrated");
    var progress = new RadioProgress();
    progress.unlock("dialog_lenore");
    progress.finish(progress.begin());
    progress.begin();
    var old = RadioData.state(progress);
    // Removing these three keys makes the tag look like an older save. The result must be an
    // uninitialized timer (-1) and no announcements, so old unlocks are not announced again.
    old.m_128473_("Announced");
    old.m_128473_("ActiveTicks");
    old.m_128473_("EvidenceSeen");
    var loaded = RadioData.state(old);
    h.m_246336_(loaded.activeTicks() == -1 && loaded.takeAnnouncements().isEmpty(),
        "Old fields reset queue or repeated notifications");
    // 15000 plus 400 advanced ticks gives the expected 15400 after reload. dialog_day_2 is
    // unlocked after loading, so it must be the only announcement.
    loaded.initializeTime(15_000, false);
    loaded.advanceTicks(400);
    loaded.unlock("dialog_day_2");
    var restored = RadioData.state(RadioData.state(loaded));
    h.m_246336_(restored.activeTicks() == 15_400 && restored.begin().equals("dialog_lenore"),
        "Time or active dialogue lost on reload");
    h.m_246336_(restored.takeAnnouncements().equals(List.of("dialog_day_2")),
        "New notification missing or old messages repeated");
    h.m_177412_();
  }
}
