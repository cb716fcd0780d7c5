// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.GameRules).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Supplier<? extends Value<?>>> DEFAULTS = new LinkedHashMap<>();
    public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true);
    public static final Key<BooleanValue> f_46133_ = bool("keepInventory", false);
    public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true);
    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();
    /**
     * Only the three rules above exist here; the game registers many more.
     */
    public GameRules() { DEFAULTS.forEach((k, v) -> rules.put(k, v.get())); }
    private static Key<BooleanValue> bool(String id, boolean def) { Key<BooleanValue> k = new Key<>(id); DEFAULTS.put(k, () -> new BooleanValue(def)); return k; }
    @SuppressWarnings("unchecked") public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.get(key); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    @Override public String toString() { return rules.toString(); }
    /** The rule named id (as /gamerule and level.dat name it), or null. */
    public Value<?> byName(String id) { for (var e : rules.entrySet()) if (e.getKey().id.equals(id)) return e.getValue(); return null; }
    public net.minecraft.nbt.CompoundTag save() { var t = new net.minecraft.nbt.CompoundTag(); rules.forEach((k, v) -> t.m_128359_(k.id, v.toString())); return t; }
    public void load(net.minecraft.nbt.CompoundTag t) { rules.forEach((k, v) -> { if (t.m_128441_(k.id)) v.parse(t.m_128461_(k.id)); }); }

    public static final class Key<T extends Value<T>> {
        private final String id;
        Key(String id) { this.id = id; }
        @Override public String toString() { return id; }
    }
    public abstract static class Value<T extends Value<T>> {
        public abstract void parse(String text);
    }
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean value) { this.value = value; }
        public boolean m_46223_() { return value; }
        /**
         * The server argument is ignored; the game's setter also fires the rule's change callback
         * with it.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
        @Override public String toString() { return Boolean.toString(value); }
        @Override public void parse(String text) { value = Boolean.parseBoolean(text); }
    }
}
