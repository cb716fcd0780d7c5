/*
 * Cancels the Minecraft client's title-building method at its start and returns
 * WindowBranding.TITLE instead.
 */
package com.syranor.client.mixin;

import com.syranor.client.WindowBranding;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Replaces the game window title with a fixed one. */
@Mixin(value = Minecraft.class, remap = false)
public abstract class GameWindowTitleMixin {
    /**
     * With remapping off, both method names are listed so either one matches; require = 1 makes
     * applying the mixin fail if neither is found.
     */
    @Inject(method = {"createTitle", "m_91270_"}, at = @At("HEAD"),
            cancellable = true, require = 1)
    private void phe$windowTitle(final CallbackInfoReturnable<String> callback) {
        // Setting a return value cancels the call, so the method's own title code never runs.
        callback.setReturnValue(WindowBranding.TITLE);
    }
}
