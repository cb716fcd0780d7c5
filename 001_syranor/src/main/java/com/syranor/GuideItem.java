/*
 * Makes the guide a written-book item whose pages are rewritten from GuideContent whenever a
 * player uses it. On use, GuideContent.prepare updates the held stack on both logical sides, and
 * only on the client side is ClientEvents.guide then given the same stack.
 */
package com.syranor;

import com.syranor.client.ClientEvents;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public final class GuideItem extends WrittenBookItem {
    public GuideItem(Item.Properties properties) { super(properties); }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        GuideContent.prepare(player.m_21120_(hand));
        // The nested lambda lets DistExecutor check Dist.CLIENT before ClientEvents is touched, so
        // that client class is not loaded when running on a server.
        if (level.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientEvents.guide(player.m_21120_(hand)));
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
    @Override public Component m_7626_(ItemStack stack) { return Texts.c(GuideContent.TITLE); }
    @Override public boolean m_5812_(ItemStack stack) { return false; }
}
