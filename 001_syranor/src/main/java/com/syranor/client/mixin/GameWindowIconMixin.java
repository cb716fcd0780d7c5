/*
 * Runs before Window's setIcon and passes the window's m_85439_ value to WindowBranding.applyIcon;
 * when that returns true the vanilla icon setup is cancelled, otherwise it runs unchanged.
 */
package com.syranor.client.mixin;

import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.Window;
import com.syranor.client.WindowBranding;

import net.minecraft.server.packs.PackResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets WindowBranding set the window icon, skipping vanilla's icon when it succeeds. */
@Mixin(value = Window.class, remap = false)
public abstract class GameWindowIconMixin {
    @Inject(method = {"setIcon", "m_280655_"}, at = @At("HEAD"),
            cancellable = true, require = 1)
    private void phe$windowIcon(final PackResources resources, final IconSet set,
                                final CallbackInfo callback) {
        if (WindowBranding.applyIcon(((Window) (Object) this).m_85439_())) {
            callback.cancel();
        }
    }
}
