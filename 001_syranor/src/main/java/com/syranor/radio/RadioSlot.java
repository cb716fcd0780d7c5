/*
 * Shows a radio item in a slot that refuses every change. Its backing Equipment container builds a
 * fresh radio stack on each read and ignores writes, while the slot's own overrides return false,
 * the empty stack or nothing. locked lets other code detect such slots.
 */
package com.syranor.radio;

import com.syranor.PHE;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class RadioSlot extends Slot {
  public RadioSlot() {
    super(new Equipment(), 0, -12, 26);
  }

  /**
   * Null gives false; a RadioSlot passes because its constructor always supplies an Equipment.
   */
  public static boolean locked(Slot slot) {
    return slot != null && slot.f_40218_ instanceof Equipment;
  }

  @Override
  public boolean m_5857_(ItemStack stack) {
    return false;
  }

  @Override
  public boolean m_8010_(Player player) {
    return false;
  }

  @Override
  public ItemStack m_6201_(int amount) {
    return ItemStack.f_41583_;
  }

  @Override
  public void m_5852_(ItemStack stack) {}

  @Override
  public int m_6641_() {
    return 1;
  }

  private static final class Equipment implements Container {
    @Override
    public int m_6643_() {
      return 1;
    }

    @Override
    public boolean m_7983_() {
      return false;
    }

    @Override
    public ItemStack m_8020_(int slot) {
      // Builds a new stack on each call, so edits to a returned stack never persist.
      return slot == 0 ? new ItemStack(PHE.RADIO.get()) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
      return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
      return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {}

    @Override
    public void m_6596_() {}

    @Override
    public boolean m_6542_(Player player) {
      return true;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
      return false;
    }

    @Override
    public void m_6211_() {}
  }
}
