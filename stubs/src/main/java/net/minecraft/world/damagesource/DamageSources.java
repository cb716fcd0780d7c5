// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageSources).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final ResourceKey<DamageType> GENERIC = key("generic"), PLAYER_ATTACK = key("player"), GENERIC_KILL = key("generic_kill");
    /**
     * Built from bare keys, not Minecraft's damage type registry.
     */
    private final DamageSource generic = new DamageSource(GENERIC), genericKill = new DamageSource(GENERIC_KILL);
    private static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id)); }
    public DamageSource m_269264_() { return generic; }
    public DamageSource m_287172_() { return genericKill; }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
}
