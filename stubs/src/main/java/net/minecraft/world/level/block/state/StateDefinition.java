// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.StateDefinition).
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.*;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties; private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(); combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> m : combos) for (Comparable<?> v : p.m_6908_()) { Map<Property<?>, Comparable<?>> c = new LinkedHashMap<>(m); c.put(p, v); next.add(c); }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> m : combos) { S s = factory.create(owner, ImmutableMap.copyOf(m)); states.add(s); byValues.put(m, s); }
    }
    public S m_61090_() { return states.get(0); }
    public List<S> m_61056_() { return Collections.unmodifiableList(states); }
    public Collection<Property<?>> m_61092_() { return properties; }
    S with(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public interface Factory<O, S> { S create(O owner, ImmutableMap<Property<?>, Comparable<?>> values); }
    public static class Builder<O, S> {
        private final O owner; private final Map<String, Property<?>> properties = new TreeMap<>();
        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> m_61104_(Property<?>... props) {
            // Only duplicate names are rejected; Minecraft also rejects names outside lowercase
            // letters, digits and underscores, and properties with fewer than two values.
            for (Property<?> p : props) if (properties.putIfAbsent(p.m_61708_(), p) != null) throw new IllegalArgumentException("Duplicate property " + p.m_61708_());
            return this;
        }
        public StateDefinition<O, S> m_61101_(Factory<O, S> factory) { return new StateDefinition<>(owner, List.copyOf(properties.values()), factory); }
    }
}
