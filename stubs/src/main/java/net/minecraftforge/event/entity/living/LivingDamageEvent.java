// Stand-in for Forge 47 (net.minecraftforge.event.entity.living.LivingDamageEvent): damage is about to be applied to health; cancel to prevent it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDamageEvent extends LivingEvent {
    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) { super(entity); }
}
