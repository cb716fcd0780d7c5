// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.NeutralMob): written from the mod's callers.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    UUID m_6120_();
    /**
     * Vanilla also requires canAttack and honours anger at all players.
     */
    default boolean m_21674_(LivingEntity e) { return e != null && e.m_6084_() && e.m_20148_().equals(m_6120_()); }
}
