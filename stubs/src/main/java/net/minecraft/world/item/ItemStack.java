// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemStack): written from the mod's callers.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item; private int count; private CompoundTag tag;
    public ItemStack(ItemLike like) { this(like, 1); }
    public ItemStack(ItemLike like, int count) {
        item = like == null ? null : like instanceof Item i ? i : like instanceof Block b ? Item.m_41439_(b) : like.m_5456_(); this.count = count;
    }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public ItemStack m_41620_(int n) { int k = Math.min(n, count); ItemStack out = m_41777_(); out.m_41764_(k); m_41774_(k); return out; }
    public int m_41741_() { return m_41720_().m_41459_(); }
    public boolean m_41753_() { return m_41741_() > 1; }
    public ItemStack m_41777_() { if (m_41619_()) return f_41583_; ItemStack s = new ItemStack(item, count); if (tag != null) s.tag = tag.m_6426_(); return s; }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.equals(new CompoundTag()); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(CompoundTag t) { tag = t; }
    public CompoundTag m_41698_(String key) {
        CompoundTag t = m_41784_(); if (!t.m_128425_(key, 10)) t.m_128365_(key, new CompoundTag()); return t.m_128469_(key);
    }
    /** Stores the name as the vanilla JSON text {"text": ...} under display.Name; null removes it. */
    public ItemStack m_41714_(Component name) {
        if (name == null) { if (tag != null && tag.m_128441_("display")) tag.m_128469_("display").m_128473_("Name"); return this; }
        // Only the plain text is kept here, whereas the game serialises the whole component to
        // JSON, so styles and translations survive.
        JsonObject json = new JsonObject(); json.addProperty("text", name.getString()); m_41698_("display").m_128359_("Name", json.toString()); return this;
    }
    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128425_("Name", 8); }
    public Component m_41786_() {
        if (m_41788_()) {
            String raw = tag.m_128469_("display").m_128461_("Name");
            try { JsonObject json = JsonParser.parseString(raw).getAsJsonObject(); if (json.has("text")) return Component.m_237113_(json.get("text").getAsString()); }
            catch (RuntimeException ignored) {}
            // Here a name that fails to parse, or lacks a text field, shows as its raw string,
            // while the game removes an unparseable name and shows the item's own name.
            return Component.m_237113_(raw);
        }
        return m_41720_().m_7626_(this);
    }
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public InteractionResult m_41661_(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }
    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    public int m_41779_() { return m_41720_().m_8105_(this); }
    /** Saves {id, Count, tag} with the item's registry id. */
    public CompoundTag m_41739_(CompoundTag t) {
        // Count is written as an int here, whereas the game writes it as a byte.
        ResourceLocation key = m_41720_().key(); t.m_128359_("id", key == null ? "minecraft:air" : key.toString()); t.m_128405_("Count", m_41613_());
        if (tag != null) t.m_128365_("tag", tag.m_6426_()); return t;
    }
    public static ItemStack m_41712_(CompoundTag t) {
        ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("id")); if (id == null) return f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack s = new ItemStack(item, t.m_128451_("Count")); if (t.m_128425_("tag", 10)) s.tag = t.m_128469_("tag").m_6426_(); return s;
    }
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return m_41656_(a, b) && Objects.equals(a.tag, b.tag); }
    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
