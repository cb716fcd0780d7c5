/*
 * Stores each photograph as an id-named .jpg with a matching .dat metadata file in one directory,
 * with one store per server held weakly. On creation it deletes .tmp leftovers and any .jpg
 * lacking a .dat, sums the remaining file sizes into bytesUsed, and sets sequence to the highest
 * stored Number. Writes go through a temporary file and a move, charged against a quota, and
 * recent records are kept in a 512-entry LRU cache. Instance methods are synchronized because
 * PhotoService calls them from executor threads.
 */
package com.syranor;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class PhotoStore {
  private static final Map<MinecraftServer, PhotoStore> STORES = new WeakHashMap<>();
  private final Path root;
  private long bytesUsed;
  private long sequence;
  /**
   * Access order makes this an LRU cache; the least recently used entry is evicted once size
   * exceeds 512.
   */
  private final Map<UUID, PhotoRecord> cache = new LinkedHashMap<>(128, .75f, true) {
    @Override
    protected boolean removeEldestEntry(Map.Entry<UUID, PhotoRecord> eldest) {
      return size() > 512;
    }
  };

  private PhotoStore(MinecraftServer server) {
    // The directory sits under the path the server returns for LevelResource.f_78182_.
    this.root = server.m_129843_(LevelResource.f_78182_)
        .resolve("syranor/photos");
    try {
      Files.createDirectories(root);
      try (Stream<Path> paths = Files.list(root)) {
        for (var path : paths.toList()) {
          var name = path.getFileName().toString();
          // Leftover from an interrupted write.
          if (name.endsWith(".tmp")) {
            Files.deleteIfExists(path);
          } else if (name.endsWith(".jpg")
              && !Files.exists(root.resolve(name.substring(0, name.length() - 4) + ".dat"))) {
            Files.deleteIfExists(path);
          } else {
            // Everything kept is counted, .dat files and any other names included.
            bytesUsed += Files.size(path);
            if (name.endsWith(".dat")) {
              try {
                // A corrupt .dat is logged but its size still counts toward bytesUsed.
                sequence = Math.max(sequence, NbtIo.m_128937_(path.toFile()).m_128454_("Number"));
              } catch (IOException exception) {
                PHE.LOG.warn("Corrupt photo metadata {}", path);
              }
            }
          }
        }
      }
    } catch (IOException exception) {
      // On failure the store keeps whatever totals were counted before the error.
      PHE.LOG.error("Cannot initialize photo store", exception);
    }
  }

  public static synchronized PhotoStore get(MinecraftServer server) {
    return STORES.computeIfAbsent(server, PhotoStore::new);
  }

  public static synchronized void close(MinecraftServer server) {
    // The next get for this server rescans the directory.
    STORES.remove(server);
  }

  public synchronized long nextNumber() {
    // Continues past the highest stored number: highest 41 gives 42.
    return ++sequence;
  }

  public synchronized PhotoRecord read(UUID id) {
    if (cache.containsKey(id)) {
      return cache.get(id);
    }
    try {
      var record = PhotoRecord.from(NbtIo.m_128937_(root.resolve(id + ".dat").toFile()));
      // A .dat whose stored id differs yields null and is not cached.
      if (!record.id().equals(id)) {
        return null;
      }
      cache.put(id, record);
      return record;
    } catch (Exception exception) {
      return null;
    }
  }

  public synchronized boolean hasImage(UUID id) {
    return Files.isRegularFile(root.resolve(id + ".jpg"));
  }

  public synchronized byte[] image(UUID id) throws IOException {
    var path = root.resolve(id + ".jpg");
    // The size is checked before reading; a missing file makes Files.size throw.
    if (Files.size(path) > ImageCodec.MAX_BYTES) {
      throw new IOException("Oversized photo");
    }
    return Files.readAllBytes(path);
  }

  public synchronized void write(PhotoRecord record, byte[] image, long quota) throws IOException {
    // 2048 bytes are reserved for metadata: with quota 1,048,576 and 1,000,000 used, a 46,000-byte
    // image fits (1,048,048) but 47,000 does not (1,049,048).
    if (bytesUsed + image.length + 2048 > quota) {
      throw new IOException("World photograph storage is full");
    }
    var temporary = root.resolve(record.id() + ".tmp");
    var photo = root.resolve(record.id() + ".jpg");
    var metadata = root.resolve(record.id() + ".dat");
    // A .dat marks a completed photograph, since the constructor deletes any .jpg without one.
    if (Files.exists(metadata)) {
      throw new IOException("Duplicate photograph");
    }
    try {
      // CREATE_NEW fails if a temporary file with this id already exists.
      Files.write(temporary, image, StandardOpenOption.CREATE_NEW);
      // The image is placed before its metadata, so an existing .dat implies the .jpg move already
      // happened.
      move(temporary, photo);
      NbtIo.m_128944_(record.tag(), temporary.toFile());
      move(temporary, metadata);
      // Charges the actual sizes on disk rather than the estimate used in the quota check.
      bytesUsed += Files.size(photo) + Files.size(metadata);
      cache.put(record.id(), record);
    } finally {
      // Removes the temporary file if any step failed before its move.
      Files.deleteIfExists(temporary);
    }
  }

  /**
   * Tries an atomic move first and falls back to a plain move where the file system does not
   * support atomic moves.
   */
  private static void move(Path source, Path target) throws IOException {
    try {
      Files.move(source, target, StandardCopyOption.ATOMIC_MOVE);
    } catch (AtomicMoveNotSupportedException exception) {
      Files.move(source, target);
    }
  }
}
