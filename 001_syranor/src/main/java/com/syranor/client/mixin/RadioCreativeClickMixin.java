/*
 * Runs before the creative inventory's slotClicked and cancels it when RadioSlot.locked reports
 * the clicked slot as locked, so such clicks have no effect; other slots behave as in vanilla.
 */
package com.syranor.client.mixin;

import com.syranor.radio.RadioSlot;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Ignores creative-screen clicks on locked radio slots. */
@Mixin(value = CreativeModeInventoryScreen.class, remap = false)
public abstract class RadioCreativeClickMixin {
    @Inject(method = {"slotClicked", "m_6597_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$locked(final Slot slot, final int containerSlot, final int mouseButton,
                            final ClickType clickType, final CallbackInfo callback) {
        // Every button and click type is blocked for a locked slot, not only particular actions.
        if (RadioSlot.locked(slot)) {
            callback.cancel();
        }
    }
}
