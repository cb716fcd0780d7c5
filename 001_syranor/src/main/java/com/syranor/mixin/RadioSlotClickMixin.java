/*
 * Injects at the start of every container menu's click method and cancels the call when the
 * clicked index names a slot that RadioSlot.locked accepts. The menu's own click handling
 * therefore never runs for such a slot.
 */
package com.syranor.mixin;

import com.syranor.radio.RadioSlot;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractContainerMenu.class, remap = false)
public abstract class RadioSlotClickMixin {
    @SuppressWarnings("ConstantConditions")
    @Inject(method = {"clicked", "m_150399_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$locked(int index, int button, ClickType type, Player player, CallbackInfo ci) {
        AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
        // Negative or out-of-range indexes, such as clicks outside any slot, pass through
        // untouched, and the range check keeps f_38839_.get from throwing.
        if (index >= 0 && index < menu.f_38839_.size() && RadioSlot.locked(menu.f_38839_.get(index))) ci.cancel();
    }
}
