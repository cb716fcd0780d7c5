// Stand-in for Forge 47 (net.minecraftforge.event.entity.living.LivingDestroyBlockEvent): a mob is about to break a block; cancel to forbid it.
package net.minecraftforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDestroyBlockEvent extends LivingEvent {
    public LivingDestroyBlockEvent(LivingEntity entity, BlockPos pos, BlockState state) { super(entity); }
}
