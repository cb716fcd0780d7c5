// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.animal.Wolf): written from the mod's callers.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal implements NeutralMob {
    private UUID angerTarget;
    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }
    @Override public UUID m_6120_() { return angerTarget; }
    /** A wolf hurt by anyone but its owner turns angry at the attacker. */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && source.m_7639_() instanceof LivingEntity attacker && !attacker.m_20148_().equals(m_21805_())) angerTarget = attacker.m_20148_();
        return hurt;
    }
}
