// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.DynamicTexture): written from the mod's callers.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture made from an image it owns. */
public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;
    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }
    @Override public void close() { if (pixels != null) { pixels.close(); pixels = null; } }
}
