// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Items): written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item f_41852_ = vanilla("air", new Item(new Item.Properties()));
    public static final Item f_41905_ = vanilla("stone", new BlockItem(Blocks.f_50069_, new Item.Properties()));
    public static final Item f_42647_ = vanilla("oak_planks", new BlockItem(Blocks.f_50705_, new Item.Properties())); // the corkboard's recipe
    /**
     * Carved pumpkin and cobblestone are plain items here, though the game makes both block items.
     */
    public static final Item f_42047_ = vanilla("carved_pumpkin", new Item(new Item.Properties()));
    public static final Item f_42398_ = vanilla("stick", new Item(new Item.Properties()));
    public static final Item f_42415_ = vanilla("diamond", new Item(new Item.Properties()));
    public static final Item f_42594_ = vanilla("cobblestone", new Item(new Item.Properties()));
    public static final Item f_42615_ = vanilla("written_book", new WrittenBookItem(new Item.Properties().m_41487_(16)));
    private static Item vanilla(String name, Item item) { item.builtinId = new ResourceLocation("minecraft", name); return item; }
}
