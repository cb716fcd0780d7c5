/*
 * An item that refers to a photograph through a UUID stored under "Photo" in the stack's tag.
 * Using it on the server looks that UUID up in PhotoStore and sends the stored record's tag to the
 * player to view, or shows a status message when no record exists. Its display name comes from
 * "PhotoName". Its tooltip marks stacks whose tag matches the parsed record and whose subject is a
 * required target.
 */
package com.syranor;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class PictureItem extends Item {
    public PictureItem(Properties p) { super(p); }

    public static UUID id(ItemStack s) {
        // Null means no photo: the stack is another item or has no "Photo" UUID, and every caller
        // here checks for null before reading the tag.
        return s.m_150930_(PHE.PICTURE.get()) && s.m_41782_() && s.m_41783_().m_128403_("Photo") ? s.m_41783_().m_128342_("Photo") : null;
    }

    @Override
    public Component m_7626_(ItemStack s) {
        return s.m_41782_() && s.m_41783_().m_128441_("PhotoName") ? Texts.picture(s.m_41783_().m_128461_("PhotoName")) : super.m_7626_(s);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        UUID id = id(stack);
        if (player instanceof ServerPlayer sp && id != null) {
            PhotoRecord r = PhotoStore.get(sp.f_8924_).read(id);
            // A UUID with no stored record shows a message instead of opening a view.
            if (r != null) Network.send(sp, new Network.View(r.tag())); else sp.m_5661_(Texts.c("Photograph unavailable"), true);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack s, Level l, List<Component> lines, TooltipFlag f) {
        if (requiredEvidence(s)) lines.add(Texts.c("✔ Required Evidence").m_130940_(ChatFormatting.GREEN));
        lines.add(Texts.c("Right-click to inspect").m_130940_(ChatFormatting.GRAY));
    }

    public static boolean requiredEvidence(ItemStack stack) {
        if (id(stack) == null) return false;
        try {
            PhotoRecord r = PhotoRecord.from(stack.m_41783_());
            Targets.Target t = Targets.find(r.entity());
            // For example, a record with id abc needs "Image" to be exactly "abc.jpg" and
            // "PhotoName" to equal the record's name.
            return r.valid() && r.timestamp() > 0L && t != null && t.required()
                    && stack.m_41783_().m_128461_("Image").equals(r.id() + ".jpg")
                    && stack.m_41783_().m_128461_("PhotoName").equals(r.name());
        } catch (RuntimeException invalid) {
            // Any runtime failure while parsing the tag or finding the target counts as not
            // required, so the tooltip never throws.
            return false;
        }
    }
}
