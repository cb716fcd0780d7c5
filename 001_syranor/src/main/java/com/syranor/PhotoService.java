/*
 * Runs a photograph capture in several steps: arm opens an exposure, begin checks the shot and
 * records one Pending entry per player, and upload gathers up to eight ordered chunks. The last
 * chunk hands decoding, the aspect check and storage to a small background executor. Results
 * return through a per-server completion queue that only drain runs, which gives the item, sets
 * the cooldown and acknowledges, or fails the entry. fetch reads stored image bytes on the same
 * executor once the player holds the photo or can see it on an accessible corkboard, and replies
 * through server.execute.
 */
package com.syranor;

import com.syranor.radio.RadioService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PhotoService {
  /**
   * One in-progress capture per player id; an entry leaves through fail, a matching completion
   * callback, expire or begin dropping it after more than 300 time units unprocessed, or clean.
   */
  private static final Map<UUID, Pending> PENDING = new HashMap<>();
  /**
   * Last time value per player, used to throttle fetch, action and sync requests respectively.
   */
  private static final Map<UUID, Long> FETCH = new HashMap<>();
  private static final Map<UUID, Long> ACTION = new HashMap<>();
  private static final Map<UUID, Long> SYNC = new HashMap<>();
  /**
   * Players with a fetch in flight; cleared when the reply task runs or the executor rejects the
   * task.
   */
  private static final Set<UUID> READING = new HashSet<>();
  /**
   * Callbacks posted from executor threads, held per server until drain runs them.
   */
  private static final Map<MinecraftServer, ConcurrentLinkedQueue<Runnable>> COMPLETIONS =
      new ConcurrentHashMap<>();
  /**
   * One core thread, at most two, an extra thread idles out after 30 seconds, and 32 queued tasks;
   * beyond that execute throws RejectedExecutionException, which upload and fetch catch. Daemon
   * threads do not keep the JVM alive.
   */
  private static final ThreadPoolExecutor IO = new ThreadPoolExecutor(
      1,
      2,
      30,
      TimeUnit.SECONDS,
      new ArrayBlockingQueue<>(32),
      r -> {
        var t = new Thread(r, "PHE-photo-io");
        t.setDaemon(true);
        return t;
      });

  private static final class Pending {
    final UUID request;
    /**
     * Fresh id per capture; every upload chunk must carry it, and it becomes the stored record's
     * id.
     */
    final UUID photo = UUID.randomUUID();
    final long started;
    /**
     * Wall-clock milliseconds, unlike started, which holds the server time value used for the
     * 300-unit staleness checks.
     */
    final long captured = System.currentTimeMillis();
    final Targets.Target target;
    final double aspect;
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * next is the chunk index expected; total is fixed by the first chunk and must match after it.
     */
    int next;
    int total;
    /**
     * Set once all chunks arrive; the staleness removal in begin and expire skips entries with
     * this set.
     */
    boolean processing;

    Pending(Network.Shot s, Targets.Target t, long now) {
      request = s.request();
      target = t;
      started = now;
      aspect = s.aspect();
    }
  }

  /**
   * The time is recorded even on refusal, so a steady stream of calls keeps being refused: calls
   * at 10, 12 and 15 give true, false, true (15 - 12 = 3).
   */
  public static boolean actionAllowed(ServerPlayer player) {
    long now = player.f_8924_.m_129783_().m_46467_();
    var last = ACTION.put(player.m_20148_(), now);
    return last == null || now - last >= 3;
  }

  /**
   * Records the time only when allowed: calls at 0, 5 and 10 give true, false, true.
   */
  public static boolean syncAllowed(ServerPlayer player) {
    long now = player.f_8924_.m_129783_().m_46467_();
    var last = SYNC.get(player.m_20148_());
    if (last != null && now - last < 10) {
      return false;
    }
    SYNC.put(player.m_20148_(), now);
    return true;
  }

  /**
   * The same player, pending and cooldown checks begin makes, without the aspect checks; used only
   * by arm.
   */
  private static boolean cameraReady(ServerPlayer player) {
    long now = player.f_8924_.m_129783_().m_46467_();
    return player.m_6084_()
        && !player.m_5833_()
        && !PENDING.containsKey(player.m_20148_())
        && !player.m_36335_().m_41519_(PHE.CAMERA.get())
        && player.getPersistentData().m_128454_("PHECooldownUntil") <= now
        && (player.m_21205_().m_150930_(PHE.CAMERA.get())
            || player.m_21206_().m_150930_(PHE.CAMERA.get()));
  }

  public static void arm(ServerPlayer player, Network.Arm arm) {
    if (player == null) {
      return;
    }
    var exposure = cameraReady(player) ? ExposureHistory.open(player, arm.request()) : null;
    if (exposure == null) {
      Network.send(player, new Network.Ack(arm.request(), false, "Camera is not ready"));
      return;
    }
    Network.send(player, new Network.Armed(arm.request(), exposure.ticket, exposure.issued));
  }

  public static void begin(ServerPlayer player, Network.Shot shot) {
    if (player == null) {
      return;
    }
    long now = player.f_8924_.m_129783_().m_46467_();
    var previous = PENDING.get(player.m_20148_());
    // An abandoned unprocessed capture older than 300 units is dropped so it cannot block new
    // shots forever.
    if (previous != null && !previous.processing && now - previous.started > 300) {
      PENDING.remove(player.m_20148_());
    }
    // The aspect must be finite and within 0.25 to 4 inclusive; NaN fails the isFinite test.
    if (!player.m_6084_()
        || player.m_5833_()
        || PENDING.containsKey(player.m_20148_())
        || player.m_36335_().m_41519_(PHE.CAMERA.get())
        || player.getPersistentData().m_128454_("PHECooldownUntil") > now
        || !(player.m_21205_().m_150930_(PHE.CAMERA.get()) ||
             player.m_21206_().m_150930_(PHE.CAMERA.get()))
        || !Float.isFinite(shot.aspect())
        || shot.aspect() < .25
        || shot.aspect() > 4) {
      Network.send(player, new Network.Ack(shot.request(), false, "Camera is not ready"));
      return;
    }
    // Takes the exposure matching this shot; a missing exposure or an invalid view is reported as
    // expired.
    var exposure = ExposureHistory.take(player, shot);
    if (exposure == null || !PhotoGeometry.validView(shot.view())) {
      Network.send(player,
          new Network.Ack(shot.request(), false, "Exposure expired; please try again"));
      return;
    }
    // The target from validate may be null; the record then stores empty id and name strings and
    // required false.
    var pending = new Pending(shot, ExposureHistory.validate(player, exposure, shot), now);
    PENDING.put(player.m_20148_(), pending);
    Network.send(player, new Network.Grant(shot.request(), pending.photo));
  }

  public static void upload(ServerPlayer player, Network.Upload part) {
    if (player == null) {
      return;
    }
    var pending = PENDING.get(player.m_20148_());
    // Stray or late chunks for an unknown, busy or different photo are ignored without a reply.
    if (pending == null || pending.processing || !pending.photo.equals(part.photo())) {
      return;
    }
    // Any breach aborts the whole transfer: with total 3, chunks must arrive as indexes 0, 1, 2,
    // each declaring total 3, none empty, and the running size at most MAX_BYTES.
    if (!player.m_6084_()
        || player.f_8924_.m_129783_().m_46467_() - pending.started > 300
        || part.index() != pending.next
        || part.total() < 1
        || part.total() > 8
        || (pending.next > 0 && pending.total != part.total())
        || part.data().length == 0
        || pending.bytes.size() + part.data().length > ImageCodec.MAX_BYTES) {
      fail(player, pending, "Photograph transfer failed");
      return;
    }

    pending.total = part.total();
    pending.next++;
    pending.bytes.writeBytes(part.data());
    if (pending.next < pending.total) {
      return;
    }

    // From here the entry is left to the executor callback or fail; expiry no longer touches it.
    pending.processing = true;
    var server = player.f_8924_;
    var playerId = player.m_20148_();
    var store = PhotoStore.get(server);
    // The number is taken before saving, so a failed save leaves a gap in the numbering.
    long number = store.nextNumber();
    long captured = pending.captured;
    // Megabytes to bytes, e.g. 64 gives 67,108,864.
    long quota = Settings.STORAGE_MB.get() * 1_048_576L;
    try {
      IO.execute(() -> {
        try {
          var image = ImageCodec.decode(pending.bytes.toByteArray());
          // Tolerance of 0.025: a shot declaring 1.5 accepts 1920x1280 (1.5) but rejects 1920x1200
          // (1.6).
          if (Math.abs((double) image.getWidth() / image.getHeight() - pending.aspect) > .025) {
            throw new java.io.IOException("Photo aspect mismatch");
          }
          var target = pending.target;
          var record = new PhotoRecord(
              pending.photo,
              number,
              captured,
              playerId,
              target == null ? "" : target.id().toString(),
              target == null ? "" : target.name(),
              target != null && target.required(),
              image.getWidth(),
              image.getHeight());
          // Throws when the quota is exceeded or the id already exists, which sends control to the
          // catch below.
          store.write(record, ImageCodec.jpeg(image), quota);
          finishLater(
              server,
              () -> {
                // These hooks run for every saved record, even if the player's entry was since
                // replaced.
                EvidenceAdvancements.committedCameraPhoto(server, record);
                RadioService.committedCameraPhoto(server, record);
              // Only finishes if this Pending is still the player's entry; otherwise a newer
              // capture owns the slot.
              if (PENDING.get(playerId) != pending) {
                return;
              }
              PENDING.remove(playerId);
              var recipient = server.m_6846_().m_11259_(playerId);
              if (recipient == null || !recipient.m_6084_()) {
                // The player left or died while the photograph was saving; hand the
                // item over through the delivery queue instead.
                ServerEvents.queueDelivery(server, playerId, record.stack());
                if (recipient != null) {
                  Network.send(recipient, new Network.Ack(pending.request, true, record.name()));
                }
                return;
              }
                give(recipient, record.stack());
                // The 36-unit cooldown is set both on the item and in PHECooldownUntil, which
                // begin and cameraReady check.
                recipient.m_36335_().m_41524_(PHE.CAMERA.get(), 36);
                recipient.getPersistentData()
                    .m_128356_("PHECooldownUntil", server.m_129783_().m_46467_() + 36L);
                Network.send(recipient, new Network.Ack(pending.request, true, record.name()));
              });
        } catch (Exception exception) {
          // Covers decode failures, aspect mismatch and store errors alike.
          PHE.LOG.warn("Photo save failed: {}", exception.toString());
            finishLater(server, () -> {
              var current = server.m_6846_().m_11259_(playerId);
            if (current != null) {
              fail(current, pending, "Could not save photograph");
            } else {
              PENDING.remove(playerId);
            }
          });
        }
      });
    } catch (RejectedExecutionException exception) {
      // Executor saturated: the entry is removed at once and the player told to retry.
      fail(player, pending, "Photo storage is busy; try again");
    }
  }

  /**
   * If m_36054_ returns false, the stack goes to m_36176_ instead; m_6596_ runs in both cases.
   */
  public static void give(ServerPlayer player, ItemStack stack) {
    if (!player.m_150109_().m_36054_(stack)) {
      player.m_36176_(stack, false);
    }
    player.m_150109_().m_6596_();
  }

  private static void fail(ServerPlayer player, Pending pending, String message) {
    PENDING.remove(player.m_20148_());
    Network.send(player, new Network.Ack(pending.request, false, message));
  }

  /**
   * True when any inventory slot holds a picture with this id; otherwise the board position must
   * pass m_46805_, be a corkboard the player can access, and hold the photo among its evidence.
   */
  private static boolean mayRead(ServerPlayer player, Network.Fetch fetch) {
    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
      if (fetch.photo().equals(PictureItem.id(player.m_150109_().m_8020_(i)))) {
        return true;
      }
    }
    return player.m_9236_().m_46805_(fetch.board())
        && player.m_9236_().m_7702_(fetch.board()) instanceof CorkboardEntity board
        && board.accessible(player)
        && board.evidence.values().stream().anyMatch(stack -> fetch.photo().equals(PictureItem.id(stack)));
  }

  /**
   * Requests are dropped silently while one is in flight, when not permitted, or within 2 time
   * units of the last accepted one.
   */
  public static void fetch(ServerPlayer player, Network.Fetch fetch) {
    if (player == null
        || READING.contains(player.m_20148_())
        || !mayRead(player, fetch)) {
      return;
    }
    long now = player.f_8924_.m_129783_().m_46467_();
    var previous = FETCH.get(player.m_20148_());
    if (previous != null && now - previous < 2) {
      return;
    }
    FETCH.put(player.m_20148_(), now);
    READING.add(player.m_20148_());
    var server = player.f_8924_;
    var playerId = player.m_20148_();
    var store = PhotoStore.get(server);
    try {
      IO.execute(() -> {
        byte[] data;
        try {
          data = store.image(fetch.photo());
        } catch (java.io.IOException exception) {
          // A read failure still replies, with an empty array.
          data = new byte[0];
        }
        var result = data;
        server.execute(() -> {
          // The in-flight flag is cleared before the recheck, so the player may fetch again either
          // way.
          READING.remove(playerId);
          var target = server.m_6846_().m_11259_(playerId);
          // Permission is checked again because inventory or board contents may have changed
          // during the read.
          if (target != null && mayRead(target, fetch)) {
            Network.send(target, new Network.Image(fetch.photo(), result));
          }
        });
      });
    } catch (RejectedExecutionException exception) {
      // No reply is sent on rejection, but the FETCH time stays recorded.
      READING.remove(playerId);
    }
  }

  /**
   * COMPLETIONS is left alone here; flush removes a server's queue.
   */
  public static void clean(MinecraftServer server) {
    PENDING.clear();
    ExposureHistory.clear();
    FETCH.clear();
    ACTION.clear();
    SYNC.clear();
    READING.clear();
    PhotoStore.close(server);
  }

  /**
   * Called from executor threads, hence the concurrent map and queue.
   */
  private static void finishLater(MinecraftServer server, Runnable action) {
    COMPLETIONS.computeIfAbsent(server, ignored -> new ConcurrentLinkedQueue<>()).add(action);
  }

  /**
   * Runs callbacks in FIFO order on the calling thread; ones added while draining run in the same
   * loop.
   */
  public static void drain(MinecraftServer server) {
    var queue = COMPLETIONS.get(server);
    if (queue == null) {
      return;
    }
    Runnable action;
    while ((action = queue.poll()) != null) {
      action.run();
    }
  }

  public static void flush(MinecraftServer server) {
    long deadline = System.nanoTime() + 30_000_000_000L;
    // Polls every 20 ms until no task is active or queued, or 30 seconds pass; an interrupt
    // restores the flag and stops waiting early.
    while ((IO.getActiveCount() > 0 || !IO.getQueue().isEmpty()) && System.nanoTime() < deadline) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException exception) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    drain(server);
    // A later finishLater for this server would create a fresh queue.
    COMPLETIONS.remove(server);
  }

  /**
   * Same staleness rule as begin, applied to all players.
   */
  public static void expire(MinecraftServer server) {
    PENDING.entrySet().removeIf(entry -> !entry.getValue().processing
        && server.m_129783_().m_46467_() - entry.getValue().started > 300);
  }
}
