// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.SimpleTexture): written from the mod's callers.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture named by its resource location (vanilla loads the PNG from the resource manager). */
public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation f_118129_; // location
    public SimpleTexture(ResourceLocation location) { f_118129_ = location; }
    @Override public String toString() { return "SimpleTexture[" + f_118129_ + "]"; }
}
