/*
 * Hooks the end of every InventoryMenu constructor and passes one new RadioSlot to the inherited
 * m_38897_. Because the hook runs at RETURN, it comes after everything the constructor itself set
 * up.
 */
package com.syranor.mixin;

import com.syranor.radio.RadioSlot;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = InventoryMenu.class, remap = false)
public abstract class RadioInventoryMixin extends AbstractContainerMenu {
    /**
     * Mixin merges this class's methods into InventoryMenu and never calls this constructor; it
     * exists only because the class extends AbstractContainerMenu.
     */
    protected RadioInventoryMixin(MenuType<?> type, int id) { super(type, id); }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void phe$radio(Inventory inventory, boolean local, Player player, CallbackInfo ci) {
        m_38897_(new RadioSlot());
    }
}
