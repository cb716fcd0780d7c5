/*
 * Holds the metadata of one photograph, checked on construction, and turns it into a CompoundTag
 * and back so it can travel on an item stack; from() rejects any tag whose Version is not 1, then
 * rebuilds the record through the same checks.
 */
package com.syranor;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public record PhotoRecord(UUID id, long number, long timestamp, UUID author, String entity, String entityName, boolean valid, int width, int height) {
    /**
     * A number below 1, or either edge under 64 or above ImageCodec.MAX_EDGE, fails, so records
     * read from tags meet the same limits.
     */
    public PhotoRecord { Objects.requireNonNull(id); Objects.requireNonNull(author);
        if (number < 1 || width < 64 || height < 64 || width > ImageCodec.MAX_EDGE || height > ImageCodec.MAX_EDGE) throw new IllegalArgumentException("Invalid photograph metadata"); }
    /**
     * An empty entity gives, for number 7, Picture7; otherwise Picture- plus entityName, so entity
     * must not be null.
     */
    public String name() { return entity.isEmpty() ? "Picture" + number : "Picture-" + entityName; }
    public CompoundTag tag() { var t = new CompoundTag();
        t.m_128362_("Photo", id); t.m_128356_("Number", number); t.m_128356_("Captured", timestamp); t.m_128362_("Author", author);
        t.m_128359_("Entity", entity); t.m_128359_("EntityName", entityName); t.m_128379_("Valid", valid);
        // Version 1 is what from() requires; Image and PhotoName are derived from id and name()
        // and are never read back.
        t.m_128405_("Width", width); t.m_128405_("Height", height); t.m_128405_("Version", 1); t.m_128359_("Image", id + ".jpg"); t.m_128359_("PhotoName", name()); return t; }
    public static PhotoRecord from(CompoundTag t) { if (t.m_128451_("Version") != 1) throw new IllegalArgumentException("Unsupported photograph schema");
        return new PhotoRecord(t.m_128342_("Photo"), t.m_128454_("Number"), t.m_128454_("Captured"), t.m_128342_("Author"), t.m_128461_("Entity"), t.m_128461_("EntityName"), t.m_128471_("Valid"), t.m_128451_("Width"), t.m_128451_("Height")); }
    public ItemStack stack() { var stack = new ItemStack(PHE.PICTURE.get()); stack.m_41751_(tag()); return stack; }
}
