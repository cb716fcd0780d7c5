/*
 * Tracks each player's unlocks of radio dialogue entries and keeps the client's copy in step
 * through Network messages. Forge event handlers, photo commits and other callers feed triggers
 * such as photos, a notice board, world days, active play time, a nearby ready corkboard or
 * meeting Tom into unlock. Unlocks then go out through sync. press, finish and interrupt run a
 * playback session, kept per player in memory only, alongside the persisted RadioData. playingNear
 * reads those sessions to tell whether radio audio is still playing near an entity.
 */
package com.syranor.radio;

import com.syranor.CorkboardEntity;
import com.syranor.Evacuation;
import com.syranor.EvidenceAdvancements;
import com.syranor.MonsterCompatibility;
import com.syranor.Network;
import com.syranor.PHE;
import com.syranor.PhotoRecord;
import com.syranor.PhotoStore;
import com.syranor.Targets;
import com.syranor.story.TomService;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RadioService {
  /**
   * token pairs finish and interrupt with the press that started the session; started is
   * wall-clock nanoseconds for finish, and serverTick is the server tick count used by
   * playingNear.
   */
  private record Session(UUID token, String dialogue, long started, long serverTick) {}

  /**
   * Only in memory: nothing here is saved, so a session never survives logout, respawn or server
   * stop.
   */
  private static final Map<UUID, Session> sessions = new HashMap<>();
  /**
   * Time in nanoseconds of each player's last accepted press, used to throttle repeated presses.
   */
  private static final Map<UUID, Long> requests = new HashMap<>();

  /**
   * A positive notice drains the queued announcements into the Alerts list, while notice 0 leaves
   * them queued for a later sync. m_77762_ is called only when something was drained, because
   * draining changed the stored progress.
   */
  public static void sync(ServerPlayer player, int notice) {
    RadioData data = RadioData.get(player.f_8924_);
    RadioProgress progress = data.player(player.m_20148_());
    List<String> alerts = notice > 0 ? progress.takeAnnouncements() : List.of();
    CompoundTag state = RadioData.state(progress);
    ListTag ids = new ListTag();
    alerts.forEach(id -> ids.add(StringTag.m_129297_(id)));
    state.m_128365_("Alerts", ids);
    if (!alerts.isEmpty()) data.m_77762_();
    Network.send(player, new Network.RadioState(state, notice));
  }

  @SubscribeEvent
  public static void login(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      RadioData data = RadioData.get(player.f_8924_);
      // Checked before reconcile, so a player with no stored record gets notice 1 and a returning
      // player gets notice 2.
      boolean first = !data.contains(player.m_20148_());
      reconcile(player);
      timeEvents(player);
      sync(player, first ? 1 : 2);
    }
  }

  @SubscribeEvent
  public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      // Dropping the session makes a later finish or interrupt carrying the old token fail to
      // match.
      sessions.remove(player.m_20148_());
      sync(player, 0);
    }
  }

  @SubscribeEvent
  public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      sync(player, 0);
    }
  }

  @SubscribeEvent
  public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
    sessions.remove(event.getEntity().m_20148_());
    requests.remove(event.getEntity().m_20148_());
  }

  @SubscribeEvent
  public static void stopped(ServerStoppedEvent event) {
    sessions.clear();
    requests.clear();
  }

  /**
   * Returns true only when progress reports a new unlock, and only then calls m_77762_; repeats
   * are no-ops.
   */
  private static boolean unlock(
      RadioData data, RadioProgress progress, RadioCatalog.Dialogue entry) {
    if (!progress.unlock(entry.id())) return false;
    data.m_77762_();
    return true;
  }

  private static boolean photoUnlocks(
      MinecraftServer server, UUID author, Set<String> photographed) {
    RadioData data = RadioData.get(server);
    RadioProgress state = data.player(author);
    boolean changed = false;
    // The first non-empty photo set records that evidence was collected, once.
    if (!photographed.isEmpty() && !state.evidenceSeen()) {
      state.evidenceCollected();
      data.m_77762_();
    }
    for (RadioCatalog.Dialogue entry : RadioCatalog.all()) {
      // && binds tighter than ||, so an entry qualifies either by its specific photo target or by
      // the count of distinct targets: with threshold 3, a set of 3 names unlocks it.
      boolean eligible =
          entry.trigger().equals("photo") && photographed.contains(entry.photoTarget())
              || entry.trigger().equals("unique_photos") && photographed.size() >= entry.threshold();
      if (eligible) changed |= unlock(data, state, entry);
    }
    return changed;
  }

  public static boolean reconcile(ServerPlayer player) {
    RadioProgress progress = RadioData.get(player.f_8924_).player(player.m_20148_());
    // The stat value and whether any required photos exist are passed on every call. m_77762_
    // below runs unconditionally, whether or not anything changed.
    progress.initializeTime(
        player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_144255_)),
        !EvidenceAdvancements.get(player.f_8924_)
            .requiredPhotographs(player.m_20148_())
            .isEmpty());
    RadioData.get(player.f_8924_).m_77762_();
    boolean changed =
        photoUnlocks(
            player.f_8924_,
            player.m_20148_(),
            EvidenceAdvancements.get(player.f_8924_).requiredPhotographs(player.m_20148_()));
    boolean hasBoard = player.m_150109_().m_36063_(new ItemStack(PHE.BOARD_ITEM.get()));
    Advancement crafted =
        player
            .f_8924_
            .m_129889_()
            .m_136041_(com.syranor.PHE.id("craft_notice_board"));
    // crafted may be null when the advancement isn't loaded; the null test guards the progress
    // lookup.
    if (hasBoard
        || crafted != null && player.m_8960_().m_135996_(crafted).m_8193_()) {
      // notify is false here because callers such as login sync afterwards.
      changed |= acquiredBoard(player, false);
    }
    return changed;
  }

  public static boolean acquiredBoard(ServerPlayer player, boolean notify) {
    RadioData data = RadioData.get(player.f_8924_);
    boolean changed = false;
    for (RadioCatalog.Dialogue entry : RadioCatalog.all()) {
      if (entry.trigger().equals("notice_board")) {
        changed |= unlock(data, data.player(player.m_20148_()), entry);
      }
    }
    if (changed && notify) sync(player, 2);
    return changed;
  }

  @SubscribeEvent
  public static void crafted(PlayerEvent.ItemCraftedEvent event) {
    if (event.getEntity() instanceof ServerPlayer player
        && event.getCrafting().m_150930_(PHE.BOARD_ITEM.get())) {
      acquiredBoard(player, true);
    }
  }

  @SubscribeEvent
  public static void pickedUp(PlayerEvent.ItemPickupEvent event) {
    if (event.getEntity() instanceof ServerPlayer player
        && event.getStack().m_150930_(PHE.BOARD_ITEM.get())) {
      acquiredBoard(player, true);
    }
  }

  @SubscribeEvent
  public static void playerTick(TickEvent.PlayerTickEvent event) {
    // Runs once per tick at END, only for server players where m_6084_ holds and m_5833_ does not.
    if (event.phase != TickEvent.Phase.END
        || !(event.player instanceof ServerPlayer player)
        || !player.m_6084_()
        || player.m_5833_()) return;
    RadioData data = RadioData.get(player.f_8924_);
    RadioProgress state = data.player(player.m_20148_());
    // A negative count means time was never initialized, so reconcile sets it up first.
    if (state.activeTicks() < 0L) reconcile(player);
    boolean advanced = state.advanceTicks(1L);
    if (advanced) data.m_77762_();
    // Off the 20-tick cadence, time events still run on the exact tick the counter reaches
    // NO_EVIDENCE_TICKS or 3600. At f_19797_ = 1234 with activeTicks just at 3600, timeEvents
    // runs, then the next check returns.
    if (player.f_19797_ % 20 != 0
        && (!advanced || state.activeTicks() != RadioProgress.NO_EVIDENCE_TICKS && state.activeTicks() != 3600L)) return;
    if (timeEvents(player)) sync(player, 2);
    if (player.f_19797_ % 20 != 0) return;
    if (!state.unlocked("dialog_notice")
        && player.m_150109_().m_36063_(new ItemStack(PHE.BOARD_ITEM.get()))) {
      acquiredBoard(player, true);
    }
    // The chunk scan runs every 40 ticks and stops for good once dialog_ready is unlocked.
    if (state.unlocked("dialog_ready") || player.f_19797_ % 40 != 0) return;
    ChunkPos chunkPos = player.m_146902_();
    // Scans the 3x3 chunks around the player's chunk; null chunks are skipped, and the first board
    // that is both accessible and mission-ready ends the scan.
    for (int x = chunkPos.f_45578_ - 1; x <= chunkPos.f_45578_ + 1; x++)
      for (int z = chunkPos.f_45579_ - 1; z <= chunkPos.f_45579_ + 1; z++) {
        LevelChunk chunk = player.m_284548_().m_7726_().m_7131_(x, z);
        if (chunk == null) continue;
        for (BlockEntity block : chunk.m_62954_().values()) {
          if (block instanceof CorkboardEntity board
              && board.accessible(player)
              && board.canStartMission(player)) {
            ready(player);
            return;
          }
        }
      }
  }

  public static boolean timeEvents(ServerPlayer player) {
    RadioData data = RadioData.get(player.f_8924_);
    RadioProgress progress = data.player(player.m_20148_());
    boolean changed = false;
    long day = player.f_8924_.m_129783_().m_46468_();
    // Sorted by ascending threshold, so on day 5 with thresholds 1, 3 and 7 the first two unlock
    // in that order and the third waits.
    for (RadioCatalog.Dialogue entry :
        RadioCatalog.all().stream()
            .filter(d -> d.trigger().equals("world_day"))
            .sorted(Comparator.comparingInt(RadioCatalog.Dialogue::threshold))
            .toList()) {
      if (day >= entry.threshold()) changed |= unlock(data, progress, entry);
    }
    if (progress.noEvidenceDue())
      changed |= unlock(data, progress, RadioCatalog.get("dialog_no_evidence"));
    if (progress.activeTicks() >= 3600L)
      changed |= unlock(data, progress, RadioCatalog.get("dialog_team"));
    return changed;
  }

  public static void ready(ServerPlayer player) {
    RadioData data = RadioData.get(player.f_8924_);
    boolean changed = false;
    for (RadioCatalog.Dialogue entry : RadioCatalog.all()) {
      if (entry.trigger().equals("mission_ready")) {
        changed |= unlock(data, data.player(player.m_20148_()), entry);
      }
    }
    if (changed) sync(player, 2);
  }

  public static void metTom(ServerPlayer player) {
    RadioData data = RadioData.get(player.f_8924_);
    if (unlock(data, data.player(player.m_20148_()), RadioCatalog.get("dialog_tom"))) {
      sync(player, 2);
    }
  }

  public static boolean playingNear(Entity entity, double radius) {
    if (entity.m_20194_() == null) return false;
    long tick = entity.m_20194_().m_129921_();
    for (ServerPlayer player : entity.m_20194_().m_6846_().m_11314_()) {
      Session session = sessions.get(player.m_20148_());
      // Squared distances avoid a square root. A session counts as playing for its duration plus
      // 10 seconds, at 20 ticks per second: a 12.5 second dialogue covers (12.5 + 10) * 20 = 450
      // ticks.
      if (player.m_9236_() == entity.m_9236_()
          && player.m_20280_(entity) < radius * radius
          && session != null
          && tick - session.serverTick
              < (long) ((RadioCatalog.get(session.dialogue).duration() + 10.0) * 20.0)) return true;
    }
    return false;
  }

  public static void committedCameraPhoto(MinecraftServer server, PhotoRecord photo) {
    Targets.Target target = Targets.find(photo.entity());
    PhotoStore store = PhotoStore.get(server);
    // Only a valid photo of a required target counts, and only if it matches the stored record and
    // its image exists.
    if (!photo.valid()
        || target == null
        || !target.required()
        || !photo.equals(store.read(photo.id()))
        || !store.hasImage(photo.id())) return;
    // The new target is added to a copy, not to the set returned by requiredPhotographs.
    Set<String> photographed =
        new HashSet<>(EvidenceAdvancements.get(server).requiredPhotographs(photo.author()));
    photographed.add(MonsterCompatibility.canonical(photo.entity()));
    if (photoUnlocks(server, photo.author(), photographed)) {
      ServerPlayer player = server.m_6846_().m_11259_(photo.author());
      // If the author's lookup yields null, the unlocks stay stored and reach the client at a
      // later sync.
      if (player != null) sync(player, 2);
    }
  }

  public static void press(ServerPlayer player) {
    if (player == null || !player.m_6084_() || player.m_5833_()
        || Evacuation.protectedPlayer(player)) return;
    if (TomService.nearbySpeech(player)) {
      Network.send(player, new Network.RadioBlocked());
      return;
    }
    long now = System.nanoTime();
    Long last = requests.get(player.m_20148_());
    // Presses within 75 ms (75,000,000 ns) of the last accepted one are dropped; a dropped press
    // does not reset the timer.
    if (last != null && now - last < 75_000_000L) return;
    requests.put(player.m_20148_(), now);
    RadioData data = RadioData.get(player.f_8924_);
    String id = data.player(player.m_20148_()).begin();
    RadioCatalog.Dialogue definition = RadioCatalog.get(id);
    // With no catalog entry for the returned id, no session is stored, so no later finish can
    // succeed.
    if (definition == null) {
      Network.send(player, new Network.RadioPlay("", new UUID(0, 0)));
      return;
    }
    Session session = new Session(UUID.randomUUID(), id, now, player.f_8924_.m_129921_());
    sessions.put(player.m_20148_(), session);
    // begin changed the stored progress, so m_77762_ is called before the client is told to play.
    data.m_77762_();
    Network.send(player, new Network.RadioPlay(id, session.token));
  }

  public static boolean finish(ServerPlayer player, UUID token) {
    if (player == null) return false;
    Session session = sessions.get(player.m_20148_());
    // Finish is refused for a wrong token or before the dialogue's full duration has passed in
    // wall time: an 8 second entry needs 8e9 ns since the press.
    if (session == null
        || !session.token.equals(token)
        || System.nanoTime() - session.started
            < (long) (RadioCatalog.get(session.dialogue).duration() * 1.0e9)) return false;
    RadioData data = RadioData.get(player.f_8924_);
    // The session is kept if progress rejects the finish, so a later valid call can still complete
    // it.
    if (!data.player(player.m_20148_()).finish(session.dialogue)) return false;
    sessions.remove(player.m_20148_());
    data.m_77762_();
    sync(player, 0);
    return true;
  }

  public static void interrupt(ServerPlayer player, UUID token) {
    if (player == null) return;
    Session session = sessions.get(player.m_20148_());
    // Only the current token clears the session; a stale token from an earlier press leaves it
    // running.
    if (session != null && session.token.equals(token)) sessions.remove(player.m_20148_());
  }
}
