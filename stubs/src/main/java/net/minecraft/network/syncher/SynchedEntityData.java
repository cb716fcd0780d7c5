// Stand-in for Minecraft 1.20.1 (net.minecraft.network.syncher.SynchedEntityData).
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>(); private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) if (ID_POOL.containsKey(c)) { id = ID_POOL.get(c) + 1; break; }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_POOL.put(clazz, id); return serializer.m_135021_(id);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Only duplicates are rejected; Minecraft's define also rejects ids above 254 and
        // unregistered serializers.
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), value); keys.put(key.m_135015_(), key);
    }
    /** A detached copy of the values, taken by the host on the server thread. */
    public SynchedEntityData copy() { SynchedEntityData c = new SynchedEntityData(null); c.items.putAll(items); c.keys.putAll(keys); return c; }
    /** The host's mirroring of a server entity into its client copy: changed values are taken and reported through onSyncedDataUpdated. */
    public void copyFrom(SynchedEntityData from) { from.items.forEach((id, v) -> { if (keys.containsKey(id) && !java.util.Objects.equals(items.get(id), v)) { items.put(id, v); entity.m_7350_(keys.get(id)); } }); }
    @SuppressWarnings("unchecked") public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Data value id not registered: " + key);
        return (T) items.get(key.m_135015_());
    }
    /**
     * No dirty flag is set, so unlike Minecraft nothing is marked for sending.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!java.util.Objects.equals(value, m_135370_(key))) { items.put(key.m_135015_(), value); entity.m_7350_(key); }
    }
}
