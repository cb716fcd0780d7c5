// Stand-in for Forge 47 (net.minecraftforge.client.event.RenderArmEvent): first-person bare arm draw; cancel to hide it.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderArmEvent extends Event {
    public RenderArmEvent(PoseStack poseStack, Player player, HumanoidArm arm) { }
}
