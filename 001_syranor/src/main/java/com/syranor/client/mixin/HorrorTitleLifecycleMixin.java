/*
 * Extends Screen so that super calls reach Screen's own render, mouseClicked and removed,
 * bypassing TitleScreen's overrides. Each hook first checks for HorrorTitleScreen, so plain
 * TitleScreen instances keep vanilla behaviour.
 */
package com.syranor.client.mixin;

import com.syranor.client.HorrorTitleScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * For the custom title screen, routes rendering and clicks to the base Screen implementation
 * and also runs the base Screen close hook.
 */
@Mixin(value = TitleScreen.class, remap = false)
public abstract class HorrorTitleLifecycleMixin extends Screen {
    protected HorrorTitleLifecycleMixin(final Component title) { super(title); }

    @Inject(method = {"render", "m_88315_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$renderWidgets(final GuiGraphics g, final int mouseX, final int mouseY,
                                   final float delta, final CallbackInfo callback) {
        // The mixin applies to every TitleScreen, so only the subclass is redirected.
        if ((Object) this instanceof HorrorTitleScreen) {
            super.m_88315_(g, mouseX, mouseY, delta);
            callback.cancel();
        }
    }

    @Inject(method = {"mouseClicked", "m_6375_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$clickVisibleWidgets(final double x, final double y, final int button,
                                         final CallbackInfoReturnable<Boolean> callback) {
        if ((Object) this instanceof HorrorTitleScreen) {
            // setReturnValue also cancels, so TitleScreen's own click handling never runs and
            // Screen's result is returned.
            callback.setReturnValue(super.m_6375_(x, y, button));
        }
    }

    /**
     * At TAIL, TitleScreen's own removed logic finishes first, then Screen's runs as well.
     */
    @Inject(method = {"removed", "m_7861_"}, at = @At("TAIL"), require = 1)
    private void phe$closeScreenHooks(final CallbackInfo callback) {
        if ((Object) this instanceof HorrorTitleScreen) {
            super.m_7861_();
        }
    }
}
