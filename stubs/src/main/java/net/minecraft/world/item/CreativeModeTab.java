// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.CreativeModeTab, with Forge's builder()): written from the mod's callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName; private final Supplier<ItemStack> icon; private final DisplayItemsGenerator generator;
    private CreativeModeTab(Builder b) { displayName = b.title; icon = b.icon; generator = b.generator; }
    public static Builder builder() { return new Builder(); }
    public Component m_40786_() { return displayName; }
    public ItemStack m_40787_() { return icon.get(); }
    /** The tab's items, built by its generator. */
    public List<ItemStack> m_261235_() { List<ItemStack> out = new ArrayList<>(); generator.m_257865_(new ItemDisplayParameters(true), out::add); return out; }

    public static class Builder {
        private Component title = Component.m_237113_(""); private Supplier<ItemStack> icon = () -> ItemStack.f_41583_; private DisplayItemsGenerator generator = (p, o) -> {};
        public Builder m_257941_(Component c) { title = c; return this; }
        public Builder m_257737_(Supplier<ItemStack> s) { icon = s; return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
    @FunctionalInterface public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }
    public record ItemDisplayParameters(boolean hasPermissions) {}
    @FunctionalInterface public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
