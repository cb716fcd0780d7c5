/*
 * Replaces CreateWorldScreen's renderDirtBackground with WorldCreationTheme.background and always
 * cancels the vanilla drawing.
 */
package com.syranor.client.mixin;

import com.syranor.client.WorldCreationTheme;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces the create-world background with the themed one. */
@Mixin(value = CreateWorldScreen.class, remap = false)
public abstract class WorldCreationBackgroundMixin {
    @Inject(method = {"renderDirtBackground", "m_280039_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$background(final GuiGraphics graphics, final CallbackInfo callback) {
        // Unconditional, because this mixin targets only CreateWorldScreen; child screens keep
        // their own backgrounds here.
        WorldCreationTheme.background((Screen) (Object) this, graphics);
        callback.cancel();
    }
}
