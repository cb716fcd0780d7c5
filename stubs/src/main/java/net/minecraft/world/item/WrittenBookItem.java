// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.WrittenBookItem): written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Properties p) { super(p); }
    /** A book tag is valid with a string list of pages (each at most 32767 chars), a title of at most 32 chars and an author. */
    public static boolean m_43471_(CompoundTag tag) {
        if (tag == null || !tag.m_128425_("pages", 9)) return false;
        ListTag pages = tag.m_128437_("pages", 8);
        for (int i = 0; i < pages.size(); i++) if (pages.m_128778_(i).length() > 32767) return false;
        return tag.m_128425_("title", 8) && tag.m_128461_("title").length() <= 32 && tag.m_128425_("author", 8);
    }
    public static int m_43477_(ItemStack stack) { CompoundTag t = stack.m_41783_(); return t != null ? t.m_128437_("pages", 8).size() : 0; }
    @Override public Component m_7626_(ItemStack stack) {
        CompoundTag t = stack.m_41783_(); return t != null && !t.m_128461_("title").isEmpty() ? Component.m_237113_(t.m_128461_("title")) : super.m_7626_(stack);
    }
    @Override public boolean m_5812_(ItemStack stack) { return true; }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_); }
}
