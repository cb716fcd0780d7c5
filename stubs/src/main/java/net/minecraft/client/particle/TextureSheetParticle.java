// Stand-in for Minecraft 1.20.1 (net.minecraft.client.particle.TextureSheetParticle): written from the mod's callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Picks sprites by age, but setSprite drops them; Minecraft stores them for drawing.
 */
public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) { super(level, x, y, z, dx, dy, dz); }
    protected void m_108337_(TextureAtlasSprite sprite) { } // setSprite
    public void m_108339_(SpriteSet sprites) { if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_)); } // setSpriteFromAge
}
