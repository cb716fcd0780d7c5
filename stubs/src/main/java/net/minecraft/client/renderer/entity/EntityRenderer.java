// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.entity.EntityRenderer): written from the mod's callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    private final Font font;
    protected float f_114477_, f_114478_ = 1F; // shadowRadius, shadowStrength
    protected EntityRenderer(EntityRendererProvider.Context context) { font = context.m_174028_(); }
    public abstract ResourceLocation m_5478_(T entity); // getTextureLocation
    /** Whether the name tag shows: a visible entity other than the camera's. */
    protected boolean m_6512_(T entity) { return !entity.m_20145_() && entity != Minecraft.m_91087_().m_91288_(); } // shouldShowName
    public Font m_114481_() { return font; } // getFont
}
