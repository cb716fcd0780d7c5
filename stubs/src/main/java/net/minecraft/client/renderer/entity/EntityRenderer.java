// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.entity.EntityRenderer): written from the mod's callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_; // shadowRadius
    protected EntityRenderer(EntityRendererProvider.Context context) { }
    public abstract ResourceLocation m_5478_(T entity); // getTextureLocation
    /** Whether the name tag shows: a visible entity other than the camera's. */
    protected boolean m_6512_(T entity) { return !entity.m_20145_() && entity != Minecraft.m_91087_().m_91288_(); } // shouldShowName
}
