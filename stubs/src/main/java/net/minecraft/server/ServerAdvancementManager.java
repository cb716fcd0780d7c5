// Stand-in for Minecraft 1.20.1 (net.minecraft.server.ServerAdvancementManager).
package net.minecraft.server;

import com.google.gson.*;
import java.io.Reader;
import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.LoggerFactory;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();
    // reads data/<ns>/advancements/**.json: the criteria names, and "requirements" (or one group per criterion)
    public ServerAdvancementManager(ResourceManager resources) {
        resources.m_214159_("advancements", id -> id.m_135815_().endsWith(".json")).forEach((file, res) -> {
            String path = file.m_135815_(); ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(13, path.length() - 5));
            try (Reader r = res.m_215508_()) {
                JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                String[] criteria = o.has("criteria") ? o.getAsJsonObject("criteria").keySet().toArray(String[]::new) : new String[0];
                String[][] req;
                if (o.has("requirements")) { var a = o.getAsJsonArray("requirements"); req = new String[a.size()][]; for (int i = 0; i < req.length; i++) { var g = a.get(i).getAsJsonArray(); req[i] = new String[g.size()]; for (int j = 0; j < g.size(); j++) req[i][j] = g.get(j).getAsString(); } }
                else { req = new String[criteria.length][]; for (int i = 0; i < criteria.length; i++) req[i] = new String[]{criteria[i]}; }
                // Only the id and the requirement groups are kept. Parent, display and rewards are
                // ignored, unlike vanilla, which builds the full advancement tree from them.
                advancements.put(id, new Advancement(id, req));
            } catch (Exception e) { LoggerFactory.getLogger(ServerAdvancementManager.class).error("Parsing error loading advancement {}", id, e); }
        });
    }
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
