/*
 * Animates the first-person pose of the hand holding the camera item from one shared static tick
 * counter. start records the hand and zeroes the counter, tick advances it while the game is
 * unpaused, and applyForgeHandTransform turns counter plus partial tick into a lift factor that
 * moves and turns the item. At SHUTTER_TICK the counter waits while ClientCapture is still waiting
 * for the server. If the item is no longer in that hand, the animation is cancelled.
 */
package com.syranor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.syranor.PHE;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class CameraPose implements IClientItemExtensions {
    static final int SHUTTER_TICK = 6, END_TICK = 16;
    /**
     * Starting at END_TICK means nothing animates until start is called.
     */
    private static int age = END_TICK;
    private static InteractionHand hand = InteractionHand.MAIN_HAND;

    static boolean active() { return age < END_TICK; }

    static void start(InteractionHand used) {
        hand = used;
        age = 0;
    }

    static boolean ready() { return age >= SHUTTER_TICK; }

    static boolean held() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p != null && p.m_6084_() && p.m_21120_(hand).m_150930_(PHE.CAMERA.get());
    }

    static void tick() {
        if (!held()) clear();
        else if (active() && !Minecraft.m_91087_().m_91104_()
                && (age != SHUTTER_TICK || !ClientCapture.waitingForServer())) age++;
    }

    static void clear() { age = END_TICK; }

    public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm,
                                           ItemStack stack, float partial, float equip, float swing) {
        HumanoidArm used = hand == InteractionHand.MAIN_HAND ? player.m_5737_()
                : player.m_5737_().m_20828_();
        if (!active() || arm != used) return false;
        float t = age + partial;
        // lift eases 0 to 1 over ticks 0 to 6, holds at 1 until 9, then eases back to 0 by 16; t=3
        // gives smooth(0.5)=0.5 and t=12.5 gives 1-smooth(0.5)=0.5.
        float lift = t < SHUTTER_TICK ? smooth(t / SHUTTER_TICK)
                : t < 9.0F ? 1.0F : 1.0F - smooth((t - 9.0F) / 7.0F);
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        pose.m_252880_(side * (0.56F - 0.52F * lift), -0.52F - equip * 0.6F + 0.32F * lift,
                -0.72F - 0.08F * lift);
        pose.m_252781_(Axis.f_252436_.m_252977_(side * 20.0F * lift));
        pose.m_252781_(Axis.f_252529_.m_252977_(-6.0F * lift));
        return true;
    }

    private static float smooth(float t) {
        t = Mth.m_14036_(t, 0.0F, 1.0F);
        // Smoothstep 3t²-2t³, whose slope is zero at both ends, so the motion starts and stops
        // gently.
        return t * t * (3.0F - 2.0F * t);
    }
}
