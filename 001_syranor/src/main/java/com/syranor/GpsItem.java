/*
 * A handheld item that, when a server-side player uses it, passes that player and the stack to
 * Evacuation.activate. Its tooltip gives the usage text and, when the stack's tag names one, the
 * assigned investigator.
 */
package com.syranor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Handheld GPS that signals an evacuation when used. */
public final class GpsItem extends Item {
    public GpsItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only ServerPlayer instances trigger the evacuation; other players return the same result
        // without activating anything.
        if (player instanceof ServerPlayer server) Evacuation.activate(server, stack);
        // The result wraps the unchanged stack, and level.f_46443_ is passed as its flag.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Texts.c("Right-click to signal evacuation.").m_130940_(ChatFormatting.GRAY));
        lines.add(Texts.c("Survive for 90 seconds.").m_130940_(ChatFormatting.DARK_GRAY));
        // Checks that the stack has a tag and that the key is present before reading it, so an
        // unassigned GPS shows only the two fixed lines.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("Investigator")) {
            lines.add(Texts.c("Assigned to %s", stack.m_41783_().m_128461_("Investigator")).m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
