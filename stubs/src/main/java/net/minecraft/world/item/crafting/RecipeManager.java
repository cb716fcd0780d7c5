// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.RecipeManager): written from the mod's callers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
    public void m_44024_(Iterable<Recipe<?>> recipes) { byName.clear(); recipes.forEach(r -> byName.put(r.m_6423_(), r)); }
    /** The first recipe matching the crafting grid. */
    public Optional<Recipe<Container>> m_44015_(Container grid, Level level) {
        // Only Crafting records are tried, in insertion order, with no recipe-type argument,
        // unlike the game, which looks up one given recipe type.
        for (Recipe<?> r : byName.values()) if (r instanceof Crafting c && c.m_5818_(grid, level)) return Optional.of(c);
        return Optional.empty();
    }
    /** Reads a crafting_shaped / crafting_shapeless recipe json (ingredients by "item"); other types keep only their result. */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        // In the game a missing or unknown type throws; here it yields a recipe carrying only its
        // result.
        String type = json.has("type") ? json.get("type").getAsString() : "";
        JsonObject res = json.has("result") && json.get("result").isJsonObject() ? json.getAsJsonObject("result") : new JsonObject();
        CompoundTag t = new CompoundTag(); t.m_128359_("id", res.has("item") ? res.get("item").getAsString() : "minecraft:air");
        t.m_128405_("Count", res.has("count") ? res.get("count").getAsInt() : 1); ItemStack result = ItemStack.m_41712_(t);
        List<String> pattern = new ArrayList<>(); List<String> cells = new ArrayList<>();
        if (type.endsWith("crafting_shaped")) {
            json.getAsJsonArray("pattern").forEach(e -> pattern.add(e.getAsString()));
            JsonObject key = json.getAsJsonObject("key");
            for (String row : pattern) for (char ch : row.toCharArray()) cells.add(ch == ' ' ? "" : item(key.get(String.valueOf(ch))));
        } else if (type.endsWith("crafting_shapeless")) json.getAsJsonArray("ingredients").forEach(e -> cells.add(item(e)));
        return new Crafting(id, type.endsWith("crafting_shaped") ? pattern.isEmpty() ? 0 : pattern.get(0).length() : -1, cells, result);
    }
    private static String item(JsonElement e) {
        // An array ingredient counts only its first entry, where the game accepts any entry; an
        // undefined key symbol gives "?" here, where the game throws.
        if (e == null) return "?"; if (e.isJsonArray()) e = e.getAsJsonArray().get(0);
        return e.getAsJsonObject().has("item") ? e.getAsJsonObject().get("item").getAsString() : "#" + e.getAsJsonObject().get("tag").getAsString();
    }
    private static String id(ItemStack s) { return s.m_41619_() ? "" : s.m_41739_(new CompoundTag()).m_128461_("id"); }

    /** width -1 = shapeless; cells hold item ids ("" empty, "#tag" never matches: tags are not loaded). */
    private record Crafting(ResourceLocation m_6423_, int width, List<String> cells, ItemStack m_8043_) implements Recipe<Container> {
        @Override public boolean m_5818_(Container grid, Level level) {
            int size = grid.m_6643_(), side = (int) Math.round(Math.sqrt(size)); List<String> in = new ArrayList<>();
            for (int i = 0; i < size; i++) in.add(id(grid.m_8020_(i)));
            if (width < 0) { List<String> need = new ArrayList<>(cells); for (String s : in) if (!s.isEmpty() && !need.remove(s)) return false; return need.isEmpty(); }
            int h = cells.size() / Math.max(1, width);
            for (int ox = 0; ox + width <= side; ox++) for (int oy = 0; oy + h <= side; oy++) {
                boolean ok = true;
                for (int x = 0; x < side && ok; x++) for (int y = 0; y < side && ok; y++) {
                    boolean inside = x >= ox && x < ox + width && y >= oy && y < oy + h;
                    // The pattern is never tried mirrored, unlike the game's shaped recipes.
                    ok = in.get(y * side + x).equals(inside ? cells.get((y - oy) * width + x - ox) : "");
                }
                if (ok) return true;
            }
            return false;
        }
    }
}
