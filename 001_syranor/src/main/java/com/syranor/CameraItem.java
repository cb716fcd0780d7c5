/*
 * Makes a camera item that, when used, starts a 16-tick use with no animation and, only on the
 * logical client, asks ClientCapture for a photo for the hand used. A camera on cooldown returns
 * its stack as a failure before any of this. CameraPose supplies the item's client-side
 * extensions.
 */
package com.syranor;

import com.syranor.client.CameraPose;
import com.syranor.client.ClientCapture;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

/** Camera: right-click requests a photo capture on the client; the stack is returned unchanged. */
public final class CameraItem extends Item {
    public CameraItem(Properties p) { super(p); }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
            InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Checked first, so a cooling-down camera neither starts a use nor requests a capture.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        // The nested supplier keeps the client-only ClientCapture class from loading on a
        // dedicated server, where only the use is started.
        if (level.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientCapture.request(hand));
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * The same 16 for every stack.
     */
    @Override public int m_8105_(ItemStack s) { return 16; }
    @Override public UseAnim m_6164_(ItemStack s) { return UseAnim.NONE; }
    @Override public ItemStack m_5922_(ItemStack s, Level l, LivingEntity e) { return s; }

    @Override public void initializeClient(Consumer<IClientItemExtensions> c) {
        c.accept(new CameraPose());
    }
}
