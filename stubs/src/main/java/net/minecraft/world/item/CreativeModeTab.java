// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.CreativeModeTab, with Forge's builder()): written from the mod's callers.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private CreativeModeTab(Builder b) { }
    public static Builder builder() { return new Builder(); }

    /**
     * Setters here drop their arguments and the tab keeps nothing; vanilla stores title, icon and
     * item generator.
     */
    public static class Builder {
        public Builder m_257941_(Component c) { return this; }
        public Builder m_257737_(Supplier<ItemStack> s) { return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
    @FunctionalInterface public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }
    public record ItemDisplayParameters(boolean hasPermissions) {}
    @FunctionalInterface public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
