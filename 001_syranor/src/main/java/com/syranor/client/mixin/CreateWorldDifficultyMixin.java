/*
 * Intercepts createNewWorld to show DifficultyScreen first, then reflectively re-invokes the same
 * method with the original arguments once a mode is chosen, with phe$resuming letting that second
 * call through. During the resumed call phe$selection holds the mode, so the hook on
 * createNewWorldDirectory can write it into the new world through EvidenceDifficulty.create. Both
 * fields are cleared in finally, so the mode reaches only directories created within that resumed
 * call.
 */
package com.syranor.client.mixin;

import com.mojang.serialization.Lifecycle;
import com.syranor.EvidenceDifficulty;
import com.syranor.PHE;
import com.syranor.Texts;
import com.syranor.client.DifficultyScreen;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.server.RegistryLayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Inserts mode selection before the world creation proceeds to create any level directory.
 * A cancelled selection therefore leaves no partial world.
 */
@Mixin(value = CreateWorldScreen.class, remap = false)
public abstract class CreateWorldDifficultyMixin {
    /**
     * Non-null only while the resumed call is running.
     */
    @Unique private EvidenceDifficulty.Mode phe$selection;
    @Unique private boolean phe$resuming;

    @Inject(method = {"createNewWorld", "m_245184_"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void phe$choose(final PrimaryLevelData.SpecialWorldProperty special,
                            final LayeredRegistryAccess<RegistryLayer> dimensions,
                            final Lifecycle lifecycle, final CallbackInfo callback) {
        // Lets the reflective re-entry run vanilla creation instead of reopening the picker.
        if (phe$resuming) {
            return;
        }
        // Cancelled before any vanilla work, so nothing is created unless the selection callback
        // runs.
        callback.cancel();
        final CreateWorldScreen parent = (CreateWorldScreen) (Object) this;
        Minecraft.m_91087_().m_91152_(new DifficultyScreen(parent, mode -> {
            phe$selection = mode;
            phe$resuming = true;
            try {
                // Looked up by name with explicit parameter types and invoked on the same parent
                // screen with the arguments captured from the first call.
                ObfuscationReflectionHelper.findMethod(CreateWorldScreen.class, "m_245184_",
                        PrimaryLevelData.SpecialWorldProperty.class,
                        LayeredRegistryAccess.class, Lifecycle.class)
                        .invoke(parent, special, dimensions, lifecycle);
            } catch (final ReflectiveOperationException exception) {
                PHE.LOG.error("Could not resume world creation", exception);
                // Report the failure and return to the creation screen.
                Minecraft.m_91087_().m_91152_(new AlertScreen(
                        () -> Minecraft.m_91087_().m_91152_(parent),
                        Texts.c("World creation failed"),
                        Texts.c("Your world could not be created. Please see the game log.")));
            } finally {
                // Runs even if the resumed call throws, so a later creation attempt starts from
                // the picker again.
                phe$resuming = false;
                phe$selection = null;
            }
        }));
    }

    @Inject(method = {"createNewWorldDirectory", "m_232868_"}, at = @At("RETURN"),
            cancellable = true, require = 1)
    private void phe$save(final CallbackInfoReturnable<Optional<LevelStorageSource.LevelStorageAccess>> result) {
        // Skips worlds not created through the resumed call, and cases where vanilla produced no
        // access.
        if (phe$selection == null || result.getReturnValue().isEmpty()) {
            return;
        }
        final LevelStorageSource.LevelStorageAccess access = result.getReturnValue().get();
        // On failure, close the access and return empty so no world opens without the saved
        // difficulty.
        try {
            EvidenceDifficulty.create(access.m_78283_(LevelResource.f_78182_), phe$selection);
        } catch (final Exception exception) {
            PHE.LOG.error("Cannot save the new world's evidence difficulty", exception);
            try {
                access.close();
            } catch (final Exception closing) {
                exception.addSuppressed(closing);
            }
            result.setReturnValue(Optional.empty());
            final CreateWorldScreen parent = (CreateWorldScreen) (Object) this;
            // The alert's action returns to the original creation screen so the player can try
            // again.
            Minecraft.m_91087_().m_91152_(new AlertScreen(
                    () -> Minecraft.m_91087_().m_91152_(parent),
                    Texts.c("Could not save world settings"),
                    Texts.c("The evidence difficulty could not be saved. Check available disk space and the game log.")));
        }
    }
}
