/*
 * Turns the configured target rows into Target records and caches them. all() compares the current
 * row list and distance setting with the cached Index and reuses it when both match; otherwise it
 * parses each row, keeps at most 128 targets keyed by canonical id, and publishes a fresh Index.
 * required, find and of all go through all(), so a settings change shows up on their next call.
 */
package com.syranor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public final class Targets {
    /**
     * Volatile, and replaced whole rather than mutated, so a reader always sees a complete Index.
     */
    private static volatile Index cached;

    public record Target(ResourceLocation id, String name, boolean required,
                         double distance, String description) {
        public boolean installed() { return ForgeRegistries.ENTITY_TYPES.containsKey(id); }

        /** Objective wording shown on the checklist for this target. */
        public String checklistName() {
            // For example "Mole" becomes "The Mole" and "Cave Dweller" becomes "Cave Dweller
            // Reimagined"; any other name is used unchanged.
            return switch (name) {
                case "Humming Woman", "Man From The Fog", "Mole", "Cryptid", "Blind Tailor"
                        -> "The " + name;
                case "Cave Dweller" -> "Cave Dweller Reimagined";
                default -> name;
            };
        }
    }

    /**
     * Stores the inputs next to the parsed outputs, so a match on rows and distance shows the
     * outputs are current.
     */
    private record Index(List<? extends String> rows, double distance,
                         List<Target> all, Map<String, Target> byId) {}

    public static List<Target> all() {
        List<? extends String> rows = Settings.TARGETS.get();
        double max = Settings.DISTANCE.get();
        Index prior = cached;
        if (prior != null && prior.distance == max && prior.rows.equals(rows)) {
            return prior.all;
        }

        Map<ResourceLocation, Target> result = new LinkedHashMap<>();
        for (String row : Settings.TARGETS.get()) {
            // Caps the result at 128 targets; later rows are ignored.
            if (result.size() == 128) break;
            try {
                // A row with fewer than three fields throws on p[1] or p[2] and is skipped by the
                // catch below.
                String[] p = row.split("\\|", -1);
                if (LegacyTargetMigration.excluded(p[0].trim())) continue;
                ResourceLocation id = new ResourceLocation(MonsterCompatibility.canonical(p[0]));
                double distance = p.length > 3 ? Double.parseDouble(p[3]) : Settings.DISTANCE.get();
                if (!Double.isFinite(distance)) continue;
                // With a distance setting of 48, a row distance of 2 becomes 4, 100 becomes 48 and
                // 32 stays 32. A repeated id replaces the earlier target but keeps its first
                // position.
                result.put(id, new Target(id,
                        p[1].substring(0, Math.min(80, p[1].length())),
                        Boolean.parseBoolean(p[2]),
                        Math.min(Settings.DISTANCE.get(), Math.max(4.0, distance)),
                        p.length > 4 ? p[4] : ""));
            } catch (RuntimeException e) {
                // Only the bad row is dropped; parsing continues with the next one.
                PHE.LOG.warn("Invalid evidence target: {}", row);
            }
        }

        List<Target> values = List.copyOf(result.values());
        HashMap<String, Target> byId = new HashMap<>();
        for (Target t : values) byId.put(t.id.toString(), t);
        cached = new Index(List.copyOf(rows), max, values, Map.copyOf(byId));
        return values;
    }

    public static List<Target> required() {
        return all().stream().filter(Target::required).toList();
    }

    public static Target find(String id) {
        all();
        // all() is called only to refresh cached; the lookup uses the canonical form, so alias ids
        // reach the same target.
        return cached.byId.get(MonsterCompatibility.canonical(id));
    }

    public static Target of(Entity e) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        // A type with no registry key, or a key that is not a target, yields null.
        return id == null ? null : find(id.toString());
    }
}
