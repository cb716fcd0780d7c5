// Stand-in for Forge 47 (net.minecraftforge.event.entity.living.LivingHurtEvent): an entity is hurt (before armour reduction); cancel to prevent it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingHurtEvent extends LivingEvent {
    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount) { super(entity); }
}
