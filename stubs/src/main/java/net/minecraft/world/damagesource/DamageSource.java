// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageSource).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type; private final Entity causing;
    /**
     * The direct entity is dropped here; Minecraft keeps it for getDirectEntity.
     */
    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) { this.type = type; this.causing = causing; }
    public DamageSource(ResourceKey<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }
    public Entity m_7639_() { return causing; }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }
    /**
     * Returns the path of the type key, whereas Minecraft returns the message id stored in the
     * damage type.
     */
    public String m_19385_() { return type.m_135782_().m_135815_(); }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
