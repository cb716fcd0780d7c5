// Stand-in for Forge 47 (net.minecraftforge.client.event.RenderPlayerEvent): a player model draw; cancel Pre to hide that player.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class RenderPlayerEvent extends PlayerEvent {
    protected RenderPlayerEvent(Player player, float partialTick, PoseStack poseStack) { super(player); }
    @Cancelable public static class Pre extends RenderPlayerEvent { public Pre(Player player, float partialTick, PoseStack poseStack) { super(player, partialTick, poseStack); } }
}
