// Stand-in for Minecraft 1.20.1 (net.minecraft.tags.BlockTags).
package net.minecraft.tags;

import com.google.gson.*;
import java.io.Reader;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.*;
import org.slf4j.LoggerFactory;

public final class BlockTags {
    public static final TagKey<Block> f_13035_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("leaves"));
    /**
     * Before load runs, the leaves tag holds one fixed block in this stub, whereas in vanilla its
     * members come from the tag data.
     */
    private static final Map<TagKey<Block>, Set<Block>> BOUND = new ConcurrentHashMap<>(Map.of(f_13035_, Set.of(Blocks.f_50050_)));
    public static boolean contains(TagKey<Block> tag, Block block) { return BOUND.getOrDefault(tag, Set.of()).contains(block); }
    // binds the block tags of data/<ns>/tags/blocks/**.json ("#ns:tag" entries expand, unknown ids are skipped); the host passes the block registry lookup
    public static void load(ResourceManager resources, Function<ResourceLocation, Block> blocks) {
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        resources.m_214159_("tags/blocks", id -> id.m_135815_().endsWith(".json")).forEach((file, res) -> {
            String p = file.m_135815_(); ResourceLocation tag = new ResourceLocation(file.m_135827_(), p.substring(12, p.length() - 5));
            try (Reader r = res.m_215508_()) {
                JsonObject o = JsonParser.parseReader(r).getAsJsonObject(); List<String> values = new ArrayList<>();
                // A "required" field is ignored, so a missing required entry is only skipped here,
                // whereas vanilla rejects the whole tag.
                for (JsonElement e : o.getAsJsonArray("values")) values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                raw.put(tag, values);
            } catch (Exception e) { LoggerFactory.getLogger(BlockTags.class).error("Couldn't read tag {}", tag, e); }
        });
        raw.keySet().forEach(tag -> BOUND.put(TagKey.m_203882_(Registries.f_256747_, tag), resolve(tag, raw, blocks, new HashSet<>())));
    }
    private static Set<Block> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, Function<ResourceLocation, Block> blocks, Set<ResourceLocation> seen) {
        Set<Block> out = new LinkedHashSet<>();
        if (!seen.add(tag)) return out;
        if (!raw.containsKey(tag)) return BOUND.getOrDefault(TagKey.m_203882_(Registries.f_256747_, tag), Set.of());
        for (String v : raw.get(tag)) {
            if (v.startsWith("#")) out.addAll(resolve(new ResourceLocation(v.substring(1)), raw, blocks, seen));
            else { ResourceLocation id = ResourceLocation.m_135820_(v); Block b = id == null ? null : blocks.apply(id); if (b != null) out.add(b); }
        }
        return out;
    }
}
