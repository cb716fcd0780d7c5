/*
 * Decides how addon monsters are treated: whether one currently counts as visible, and which
 * world-space box counts as its body. Variant entity ids are folded into one canonical id through
 * ALIASES, so every variant gets the same box. Visibility checks a public getTexture method found
 * by reflection, and the lookup is cached per entity class in TEXTURE.
 */
package com.syranor;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public final class MonsterCompatibility {
    /** Alternate entity ids mapped to the id of their objective. */
    public static final Map<String, String> ALIASES;
    /**
     * Caches, per entity class, the public getTexture method, or empty when the class has none, so
     * each class is searched only once.
     */
    private static final ClassValue<Optional<Method>> TEXTURE;
    /**
     * If a form is repeated, the later objective overwrites the earlier one.
     */
    private static void alias(Map<String, String> map, String objective, String... forms) { for (String form : forms) map.put(form, objective); }

    static { LinkedHashMap<String, String> ids = new LinkedHashMap<>();
        alias(ids, "shy_guy:shy_guy", "shy_guy:shy_guy_anger", "shy_guy:shy_guy_rage", "shy_guy:shy_guy_bag");
        alias(ids, "man:manfromthefog", "man:manfromthefogback", "man:managgresive", "man:mftfhang");
        alias(ids, "the_mole:themole", "the_mole:themoletrap", "the_mole:themolecave", "the_mole:themolecavejumpscare");
        // Map.copyOf gives an unmodifiable map, so ALIASES cannot be changed after class
        // initialisation.
        ALIASES = Map.copyOf(ids);
        TEXTURE = new ClassValue<>() {
            @Override protected Optional<Method> computeValue(Class<?> type) {
                // getMethod finds public methods only, including inherited ones.
                try { return Optional.of(type.getMethod("getTexture")); } catch (NoSuchMethodException ex) { return Optional.empty(); }
            }
        }; }
    /**
     * Ids with no alias come back unchanged, e.g. "shy_guy:shy_guy_rage" becomes "shy_guy:shy_guy"
     * but "zombie" stays "zombie".
     */
    public static String canonical(String id) { return ALIASES.getOrDefault(id, id); }

    /**
     * A null registry key becomes "", which matches no alias or envelope case.
     */
    public static String id(Entity entity) { return Objects.toString(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), ""); }

    /** Alive and not invisible; for some addon mobs the current texture must not be an invisible one either. */
    public static boolean visible(Entity entity) {
        if (!entity.m_6084_() || entity.m_20145_()) return false;
        String id = id(entity);
        // Only these addon ids go on to the texture check; every other live, non-hidden entity is
        // visible.
        if (!(id.equals("born_in_chaos_v1:restless_spirit") || id.startsWith("the_mole:")
                || id.startsWith("man:") || id.equals("cryptid_vx:cryptid") || id.startsWith("shy_guy:"))) return true;
        try {
            Optional<Method> method = TEXTURE.get(entity.getClass());
            // A null texture becomes "null", which does not match, so the entity stays visible.
            if (method.isEmpty()) return true; String texture = String.valueOf(method.get().invoke(entity)).toLowerCase(Locale.ROOT);
            return texture.contains("invisible") || texture.equals("nothing") ? false : true;
        } catch (ReflectiveOperationException ex) { return false; }
    }

    /** Area counted as a known monster; other entities use their slightly inflated bounding box. */
    public static AABB envelope(Entity entity) {
        String id = canonical(id(entity));
        // Cases that set only some of the three values keep these defaults, e.g. humming_woman
        // keeps ground 0.5.
        double ground = 0.50D, radius = 1.25D, height = 4.0D;
        switch (id) {
            case "nyctovore:the_nyctovore" -> { ground = 0.75D; radius = 3.0D; height = 5.5D; }
            case "frosthusk:frost_husk" -> { radius = 2.5D; height = 6.5D; }
            case "hummingwoman:humming_woman" -> { radius = 1.5D; height = 3.5D; }
            case "man:manfromthefog" -> { ground = 2.5D; radius = 3.0D; height = 4.0D; }
            case "thelenore:lenore" -> { radius = 2.0D; height = 4.0D; }
            case "born_in_chaos_v1:decrepit_skeleton" -> { radius = 1.25D; height = 2.75D; }
            case "the_mole:themole" -> { ground = 14.0D; radius = 4.0D; height = 11.0D; }
            case "born_in_chaos_v1:restless_spirit" -> { ground = 1.0D; radius = 2.0D; height = 4.0D; }
            case "cave_dweller:cave_dweller" -> { ground = 1.25D; radius = 3.5D; height = 3.8D; }
            case "cryptid_vx:cryptid" -> { ground = 2.0D; radius = 3.0D; height = 5.5D; }
            case "the_blind_tailor:blind_tailor" -> { radius = 2.4D; height = 4.2D; ground = 0.5D; }
            case "shy_guy:shy_guy" -> { radius = 2.5D; height = 4.2D; ground = 0.5D; }
            // Unlisted ids use the entity's own box grown by 0.10 on each side.
            default -> { return entity.m_20191_().m_82400_(0.10D); }
        }
        // For example, a shy_guy for which m_6162_ holds gets radius 0.3, height 0.504 and ground
        // 0.06.
        if (entity instanceof AgeableMob baby && baby.m_6162_()) { radius *= 0.12D; height *= 0.12D; ground *= 0.12D; }
        // The box spans radius either way in x and z and from ground below to height above the
        // entity's y, then is combined with its own box through m_82367_.
        return new AABB(entity.m_20185_() - radius, entity.m_20186_() - ground, entity.m_20189_() - radius,
                entity.m_20185_() + radius, entity.m_20186_() + height, entity.m_20189_() + radius).m_82367_(entity.m_20191_());
    }
}
