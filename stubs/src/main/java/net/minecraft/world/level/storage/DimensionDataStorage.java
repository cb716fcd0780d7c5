// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.storage.DimensionDataStorage).
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;
import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;
    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }
    private File file(String name) { return new File(dataFolder, name + ".dat"); }
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            File f = file(name);
            // The tag is used as read; vanilla first upgrades it from its stored DataVersion
            // through the data fixer.
            if (f.exists()) try { data = loader.apply(NbtIo.m_128937_(f).m_128469_("data")); }
            catch (Exception e) { LoggerFactory.getLogger(DimensionDataStorage.class).error("Error loading saved data: {}", name, e); }
            if (data == null) data = factory.get();
            cache.put(name, data);
        }
        return data;
    }
    public synchronized void m_78151_() { dataFolder.mkdirs(); cache.forEach((name, data) -> data.m_77757_(file(name))); }
}
