// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageTypes).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

/**
 * Declares only the thorns key.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268440_ = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("thorns"));
}
