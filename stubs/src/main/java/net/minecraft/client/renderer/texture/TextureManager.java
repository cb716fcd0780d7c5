// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.TextureManager): written from the mod's callers.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Textures by location; released textures are closed and forgotten. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixRegister = new HashMap<>();
    public void m_118495_(ResourceLocation location, AbstractTexture texture) { // register
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) old.close();
    }
    public ResourceLocation m_118490_(String prefix, DynamicTexture texture) { // register: a new dynamic/<prefix>_<n> location
        int n = prefixRegister.merge(prefix, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation(String.format(Locale.ROOT, "dynamic/%s_%d", prefix, n));
        m_118495_(location, texture);
        return location;
    }
    /**
     * Makes the texture without loading any image, unlike Minecraft.
     */
    public AbstractTexture m_118506_(ResourceLocation location) { return byPath.computeIfAbsent(location, SimpleTexture::new); } // getTexture
    public void m_118513_(ResourceLocation location) { AbstractTexture texture = byPath.remove(location); if (texture != null) texture.close(); } // release
}
