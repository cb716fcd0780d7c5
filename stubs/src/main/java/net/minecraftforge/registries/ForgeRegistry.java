// Stand-in for Forge 47 (net.minecraftforge.registries.ForgeRegistry): a registry that also holds the vanilla objects of its holder class.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Class<?> type;
    private final String vanillaHolder;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private boolean vanillaAdded;

    ForgeRegistry(ResourceLocation name, Class<?> type, String vanillaHolder) { this.name = name; this.type = type; this.vanillaHolder = vanillaHolder; }

    /** On first use: every public static field of the vanilla holder class holding this registry's type, keyed by the id the object carries. */
    @SuppressWarnings("unchecked")
    private synchronized void addVanilla() {
        if (vanillaAdded) return;
        vanillaAdded = true;
        // A registry with no holder class starts empty here, unlike Forge's registries of vanilla
        // types, such as particle and block entity types, which hold their vanilla entries.
        if (vanillaHolder == null) return;
        try {
            for (Field f : Class.forName(vanillaHolder).getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || !type.isAssignableFrom(f.getType())) continue;
                Object value = f.get(null);
                ResourceLocation id = value == null ? null : idOf(value);
                if (id != null && !byKey.containsKey(id) && !byValue.containsKey(value)) { byKey.put(id, (V) value); byValue.put((V) value, id); }
            }
        } catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot read vanilla " + name + " from " + vanillaHolder, e); }
    }
    /** The ResourceLocation the object carries (EntityType.id, Item.builtinId, Block.id, SoundEvent.location), base class first. */
    private static ResourceLocation idOf(Object value) throws IllegalAccessException {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass()) chain.add(0, c);
        for (Class<?> c : chain)
            for (Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && f.getType() == ResourceLocation.class) { f.setAccessible(true); return (ResourceLocation) f.get(value); }
        return null;
    }
    @Override public ResourceLocation getRegistryName() { return name; }
    /**
     * Accepts registration at any time in this stub, whereas Forge throws once the registry is
     * locked after loading.
     */
    @Override public synchronized void register(ResourceLocation key, V value) {
        addVanilla();
        if (byKey.containsKey(key)) throw new IllegalArgumentException("Duplicate registration " + key + " in " + name);
        if (byValue.containsKey(value)) throw new IllegalArgumentException("The object " + value + " is already registered as " + byValue.get(value));
        byKey.put(key, value); byValue.put(value, key);
    }
    @Override public synchronized boolean containsKey(ResourceLocation key) { addVanilla(); return byKey.containsKey(key); }
    @Override public synchronized V getValue(ResourceLocation key) { addVanilla(); return byKey.get(key); }
    @Override public synchronized ResourceLocation getKey(V value) { addVanilla(); return byValue.get(value); }
    @Override public synchronized Iterator<V> iterator() { addVanilla(); return List.copyOf(byKey.values()).iterator(); }
    @Override public String toString() { return "Registry[" + name + "]"; }
}
