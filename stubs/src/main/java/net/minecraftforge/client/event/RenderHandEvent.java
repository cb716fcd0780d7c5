// Stand-in for Forge 47 (net.minecraftforge.client.event.RenderHandEvent): first-person hand draw; cancel to hide it.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderHandEvent extends Event {
    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, float partialTick, ItemStack stack) { }
}
