/*
 * Hooks renderWidget on AbstractButton and TabButton and cancels vanilla painting whenever
 * WorldCreationTheme.button reports that it drew the widget; outside the styled scope, or for
 * widgets outside the net.minecraft package, vanilla rendering proceeds.
 */
package com.syranor.client.mixin;

import com.syranor.client.WorldCreationTheme;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.TabButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * TabButton is listed separately because its renderWidget is its own override.
 */
@Mixin(value = { AbstractButton.class, TabButton.class }, remap = false)
public abstract class WorldCreationButtonMixin {
    @Inject(method = {"renderWidget", "m_87963_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$paint(final GuiGraphics graphics, final int mx, final int my,
                           final float delta, final CallbackInfo callback) {
        if (WorldCreationTheme.button(graphics, (AbstractWidget) (Object) this)) {
            callback.cancel();
        }
    }
}
