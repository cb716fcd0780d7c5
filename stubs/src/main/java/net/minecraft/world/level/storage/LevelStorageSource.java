// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.storage.LevelStorageSource).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.channels.*;
import java.nio.file.*;

public class LevelStorageSource {
    private final Path baseDir;
    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }
    public LevelStorageAccess m_78260_(String levelId) throws IOException { return new LevelStorageAccess(levelId); }

    public class LevelStorageAccess implements AutoCloseable {
        private final Path levelDir; private final FileChannel lockChannel; private final FileLock lock;
        LevelStorageAccess(String levelId) throws IOException {
            levelDir = baseDir.resolve(levelId); Files.createDirectories(levelDir);
            // The lock file stays empty; vanilla writes a marker character into it and forces it
            // to disk before locking.
            lockChannel = FileChannel.open(levelDir.resolve("session.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            lock = lockChannel.tryLock();
            if (lock == null) { lockChannel.close(); throw new IOException(levelDir + ": already locked (possibly by other Minecraft instance?)"); }
        }
        public Path m_78283_(LevelResource resource) { return levelDir.resolve(resource.m_78187_()); }
        @Override public void close() throws IOException { lock.release(); lockChannel.close(); }
    }
}
