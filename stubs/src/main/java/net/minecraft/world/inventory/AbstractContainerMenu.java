// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.AbstractContainerMenu): written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private ItemStack carried = ItemStack.f_41583_;
    /**
     * This stub ignores the menu type and container id, while the game's constructor keeps both.
     */
    protected AbstractContainerMenu(MenuType<?> type, int containerId) { }
    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); return slot; }
    public Slot m_38853_(int index) { return f_38839_.get(index); }
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public void m_6877_(Player player) {
        if (carried.m_41619_()) return;
        if (!player.m_150109_().m_36054_(carried) || !carried.m_41619_()) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }
    /** Merges the stack into slots [start, end), first onto equal stacks, then into empty slots; true if any moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.m_41613_();
        // This loop keeps filling further empty slots after the first one takes part of the stack,
        // whereas the game stops at the first empty slot it fills.
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot s = f_38839_.get(reverse ? end - 1 - k : start + k); ItemStack in = s.m_7993_();
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    int n = Math.min(stack.m_41613_(), s.m_5866_(in) - in.m_41613_()); if (n > 0) { in.m_41769_(n); stack.m_41774_(n); s.m_6654_(); }
                } else if (pass == 1 && in.m_41619_() && s.m_5857_(stack)) s.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), s.m_5866_(stack))));
            }
        return stack.m_41613_() != before;
    }
    public void m_150399_(int index, int button, ClickType type, Player player) {
        if (type == ClickType.PICKUP && index == -999) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
            if (button == 0 || carried.m_41619_()) carried = ItemStack.f_41583_; return;
        }
        if (index < 0 || index >= f_38839_.size()) return;
        Slot s = f_38839_.get(index); ItemStack in = s.m_7993_();
        switch (type) {
            case PICKUP -> {
                if (carried.m_41619_()) { if (!in.m_41619_() && s.m_8010_(player)) carried = s.m_6201_(button == 0 ? in.m_41613_() : (in.m_41613_() + 1) / 2); }
                else if (s.m_5857_(carried)) {
                    if (in.m_41619_()) s.m_5852_(carried.m_41620_(Math.min(button == 0 ? carried.m_41613_() : 1, s.m_5866_(carried))));
                    else if (ItemStack.m_150942_(in, carried)) {
                        int n = Math.min(button == 0 ? carried.m_41613_() : 1, s.m_5866_(in) - in.m_41613_()); if (n > 0) { in.m_41769_(n); carried.m_41774_(n); s.m_6654_(); }
                    } else if (s.m_8010_(player) && carried.m_41613_() <= s.m_5866_(carried)) { s.m_5852_(carried); carried = in; }
                }
            }
            case QUICK_MOVE -> m_7648_(player, index);
            case SWAP -> {
                ItemStack hot = player.m_150109_().m_8020_(button);
                if (s.m_8010_(player) && (hot.m_41619_() || s.m_5857_(hot))) { player.m_150109_().m_6836_(button, in); s.m_5852_(hot); }
            }
            case THROW -> { if (carried.m_41619_() && !in.m_41619_() && s.m_8010_(player)) player.m_36176_(s.m_6201_(button == 0 ? 1 : in.m_41613_()), true); }
            case CLONE -> { if (player.m_150110_().f_35937_ && carried.m_41619_() && !in.m_41619_()) { carried = in.m_41777_(); carried.m_41764_(carried.m_41741_()); } }
            // Drag-splitting (QUICK_CRAFT) and double-click gathering (PICKUP_ALL) do nothing in
            // this stub, while the game handles both.
            default -> {}
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }
}
