/*
 * Hooks TabNavigationBar's render and cancels it when WorldCreationTheme.tabs has drawn the bar's
 * children itself, which happens only on CreateWorldScreen.
 */
package com.syranor.client.mixin;

import com.syranor.client.WorldCreationTheme;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TabNavigationBar.class, remap = false)
public abstract class WorldCreationTabsMixin {
    @Inject(method = {"render", "m_88315_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$paint(final GuiGraphics graphics, final int mx, final int my,
                           final float delta, final CallbackInfo callback) {
        // When tabs returns false, vanilla renders the whole bar as usual.
        if (WorldCreationTheme.tabs((TabNavigationBar) (Object) this, graphics, mx, my, delta)) {
            callback.cancel();
        }
    }
}
