/*
 * Fetches photos from the server one at a time, keeps their compressed bytes, and decodes them on
 * a background thread into textures at two sizes: thumbnails with an edge of 192 and full images.
 * get is called while drawing. It returns a cached texture, starts a decode from stored bytes, or
 * queues a server request. tick sends one queued request at a time, times it out and evicts stale
 * textures. receive accepts only the reply to the request in flight. The decode thread only builds
 * the image, and the shared maps change only in callers or in mc.execute callbacks. clear bumps
 * generation so that any decode already running is thrown away.
 */
package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.syranor.ImageCodec;
import com.syranor.Network;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class PhotoCache {
    /**
     * These are the maximum number of full images and thumbnails kept. Each count is enforced
     * separately after every upload.
     */
    private static final int FULL_BUDGET = 8;
    private static final int THUMBNAIL_BUDGET = 96;
    private static final int MAX_QUEUE = 128;
    private static final int MAX_FAILED = 128;
    /**
     * The compressed bytes are capped at 8 MiB in total, and the least recently accessed entries
     * are evicted first.
     */
    private static final int MAX_ENCODED_BYTES = 8 << 20;
    /**
     * A request with no reply after 200 ticks is marked failed.
     */
    private static final int TIMEOUT_TICKS = 200;

    private static final class Entry {
        final ResourceLocation texture;
        final int bytes;
        /**
         * This holds the tick of the last access. Textures left unused for over 1200 ticks are
         * released by tick().
         */
        int used;

        Entry(ResourceLocation texture, int bytes, int used) {
            this.texture = texture;
            this.bytes = bytes;
            this.used = used;
        }
    }

    private record Key(UUID id, boolean full) {
    }

    /**
     * The map is access-ordered, so iteration starts at the least recently used texture. Both
     * eviction loops depend on this order.
     */
    private static final Map<Key, Entry> CACHE = new LinkedHashMap<>(32, 0.75F, true);
    private static final Map<UUID, byte[]> ENCODED = new LinkedHashMap<>(32, 0.75F, true);
    /**
     * Requests are kept in the order they were made. The value is the board position sent with the
     * Fetch.
     */
    private static final Map<UUID, BlockPos> QUEUE = new LinkedHashMap<>();
    /**
     * Records which sizes (false for the thumbnail, true for the full image) to decode once a
     * photo's bytes arrive.
     */
    private static final Map<UUID, Set<Boolean>> WANTED = new HashMap<>();
    private static final Set<Key> LOADING = new HashSet<>();
    /**
     * Failures are kept in insertion order, so the oldest is dropped first when there are more
     * than MAX_FAILED. A dropped id can be requested again.
     */
    private static final Set<UUID> FAILED = new LinkedHashSet<>();
    /**
     * A single daemon thread decodes one image at a time and does not keep the JVM running.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "PHE-photo-decode");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * This is the one photo requested from the server whose reply has not come yet. since holds
     * the tick it was sent.
     */
    private static UUID waiting;
    private static int ticks;
    private static int since;
    /**
     * clear() increments this value. Each decode captures it and discards its result if the value
     * has changed.
     */
    private static int generation;
    private static int encodedBytes;
    private static long requests;
    private static long decodes;
    private static long uploads;

    public static ResourceLocation get(UUID id, BlockPos board) {
        return get(id, board, false);
    }

    public static ResourceLocation get(UUID id, BlockPos board, boolean full) {
        Key key = new Key(id, full);
        Entry cached = CACHE.get(key);
        // A hit updates used, and CACHE.get also moves the entry to the most recently used end.
        if (cached != null) {
            cached.used = ticks;
            return cached.texture;
        }
        // While the photo has failed or is still decoding, a full request falls back to the cached
        // thumbnail if there is one.
        if (FAILED.contains(id) || LOADING.contains(key)) {
            Entry fallback = full ? CACHE.get(new Key(id, false)) : null;
            if (fallback != null) {
                fallback.used = ticks;
                return fallback.texture;
            }
            return null;
        }
        byte[] bytes = ENCODED.get(id);
        // Bytes that are already stored are decoded without another fetch.
        if (bytes != null) decode(key, bytes);
        else if (QUEUE.size() < MAX_QUEUE) {
            WANTED.computeIfAbsent(id, unused -> new HashSet<>()).add(full);
            // The photo in flight is not queued again, but WANTED still records this size so that
            // receive decodes it too.
            if (!id.equals(waiting)) QUEUE.putIfAbsent(id, board);
        }
        // A full request returns the thumbnail while the full image is loading.
        Entry preview = full ? CACHE.get(new Key(id, false)) : null;
        if (preview != null) {
            preview.used = ticks;
            return preview.texture;
        }
        return null;
    }

    public static boolean failed(UUID id) { return FAILED.contains(id); }

    private static void markFailed(UUID id) {
        FAILED.add(id);
        // Clearing WANTED means a late decode list is not kept for a photo that has failed.
        WANTED.remove(id);
        while (FAILED.size() > MAX_FAILED) {
            FAILED.remove(FAILED.iterator().next());
        }
    }

    public static void tick() {
        ticks++;
        // Once the timeout passes, the photo is marked failed and waiting is cleared, so receive
        // ignores any reply that arrives late.
        if (waiting != null && ticks - since > TIMEOUT_TICKS) {
            markFailed(waiting);
            waiting = null;
        }
        // Only one request is in flight at a time, and at most one is sent every third tick.
        if (waiting == null && !QUEUE.isEmpty() && ticks % 3 == 0) {
            Map.Entry<UUID, BlockPos> next = QUEUE.entrySet().iterator().next();
            waiting = next.getKey();
            since = ticks;
            requests++;
            Network.toServer(new Network.Fetch(waiting, next.getValue()));
            QUEUE.remove(waiting);
        }
        // Every 100 ticks, textures not used for over 1200 ticks are released from the texture
        // manager and dropped.
        if (ticks % 100 == 0) {
            Iterator<Entry> iterator = CACHE.values().iterator();
            while (iterator.hasNext()) {
                Entry e = iterator.next();
                if (ticks - e.used > 1200) {
                    Minecraft.m_91087_().m_91097_().m_118513_(e.texture);
                    iterator.remove();
                }
            }
        }
    }

    public static void receive(Network.Image message) {
        // Any reply other than the one awaited is ignored, including replies to requests that
        // timed out.
        if (!message.photo().equals(waiting)) {
            return;
        }
        waiting = null;
        // An empty payload counts as a failure.
        if (message.data().length == 0) {
            markFailed(message.photo());
            return;
        }
        byte[] replaced = ENCODED.put(message.photo(), message.data());
        // The running total is adjusted by any replaced entry. For example, 3 MB replacing 1 MB
        // adds 2 MB.
        encodedBytes += message.data().length - (replaced == null ? 0 : replaced.length);
        // Entries are evicted from the least recently accessed end. A payload larger than the
        // limit is evicted as well, but it is still decoded below.
        while (encodedBytes > MAX_ENCODED_BYTES) {
            Iterator<Map.Entry<UUID, byte[]>> iterator = ENCODED.entrySet().iterator();
            encodedBytes -= iterator.next().getValue().length;
            iterator.remove();
        }
        Set<Boolean> wanted = WANTED.remove(message.photo());
        if (wanted != null) {
            // Decodes every size asked for while the fetch was pending.
            for (boolean full : wanted) decode(new Key(message.photo(), full), message.data());
        }
    }

    private static void decode(Key key, byte[] bytes) {
        // If add returns false, a decode for this key is already running.
        if (!LOADING.add(key)) return;
        int epoch = generation;
        decodes++;
        Minecraft mc = Minecraft.m_91087_();
        IO.execute(() -> {
            NativeImage nativeImage = null;
            try {
                // Thumbnails are decoded with an edge limit of 192, and full images with
                // ImageCodec.MAX_EDGE.
                BufferedImage pixels = ImageCodec.decode(bytes, key.full ? ImageCodec.MAX_EDGE : 192);
                nativeImage = new NativeImage(pixels.getWidth(), pixels.getHeight(), false);
                for (int y = 0; y < pixels.getHeight(); y++)
                    for (int x = 0; x < pixels.getWidth(); x++) {
                        int argb = pixels.getRGB(x, y);
                        // NativeImage stores pixels as ABGR, so red and blue are swapped.
                        nativeImage.m_84988_(x, y, 0xff000000 | (argb & 0xff) << 16 | (argb & 0xff00) | (argb >>> 16 & 0xff));
                    }
                NativeImage ready = nativeImage;
                mc.execute(() -> {
                    // If clear() ran meanwhile, the image is closed and not registered. LOADING
                    // has already been emptied by clear().
                    if (epoch != generation) {
                        ready.close();
                        return;
                    }
                    LOADING.remove(key);
                    DynamicTexture texture = new DynamicTexture(ready);
                    ResourceLocation location = mc.m_91097_().m_118490_("phe/" + key.id + (key.full ? "/full" : "/thumb"), texture);
                    // Texture memory is estimated at 4 bytes per pixel. For example, a 192x144
                    // thumbnail counts as 110,592 bytes.
                    Entry replaced = CACHE.put(key, new Entry(location, ready.m_84982_() * ready.m_85084_() * 4, ticks));
                    uploads++;
                    if (replaced != null) mc.m_91097_().m_118513_(replaced.texture);
                    // Evicts the least recently used entries of the same kind until that kind fits
                    // its budget. A ninth full image evicts the oldest full image and leaves
                    // thumbnails untouched.
                    int budget = key.full ? FULL_BUDGET : THUMBNAIL_BUDGET;
                    int size = (int) CACHE.keySet().stream().filter(k -> k.full == key.full).count();
                    var iterator = CACHE.entrySet().iterator();
                    while (size > budget && iterator.hasNext()) {
                        var old = iterator.next();
                        if (old.getKey().full == key.full) {
                            mc.m_91097_().m_118513_(old.getValue().texture);
                            iterator.remove();
                            size--;
                        }
                    }
                });
            } catch (Exception exception) {
                // The partly filled image is closed. On the client thread the photo is then marked
                // failed, unless clear() has run since the decode started.
                if (nativeImage != null) nativeImage.close();
                mc.execute(() -> {
                    if (epoch == generation) {
                        LOADING.remove(key);
                        markFailed(key.id);
                    }
                });
            }
        });
    }

    public static java.util.Map<String, Long> statistics() {
        return java.util.Map.of(
                "textures", (long) CACHE.size(),
                "gpuBytes", CACHE.values().stream().mapToLong(e -> e.bytes).sum(),
                "encodedBytes", (long) encodedBytes,
                "pending", (long) QUEUE.size() + LOADING.size() + (waiting == null ? 0 : 1),
                "requests", requests,
                "decodes", decodes,
                "uploads", uploads);
    }

    public static void clear() {
        // Incremented first so that decodes already running discard their results. Clearing FAILED
        // lets every photo be requested again.
        generation++;
        TextureManager manager = Minecraft.m_91087_().m_91097_();
        CACHE.values().forEach(entry -> manager.m_118513_(entry.texture));
        CACHE.clear();
        ENCODED.clear();
        encodedBytes = 0;
        QUEUE.clear();
        WANTED.clear();
        LOADING.clear();
        FAILED.clear();
        waiting = null;
        ClientCapture.reset();
    }
}
