// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Item, with Forge's IForgeItem): written from the mod's callers.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    private final int maxStackSize; ResourceLocation builtinId; private Object renderProperties;
    public Item(Properties p) { maxStackSize = p.f_41478_; if (FMLEnvironment.dist == Dist.CLIENT) initializeClient(e -> renderProperties = e); }
    public static Item m_41439_(Block block) { Item i = f_41373_.get(block); return i != null ? i : Items.f_41852_; }
    public Item m_5456_() { return this; }
    public int m_41459_() { return maxStackSize; }
    /** The registry key: from ForgeRegistries.ITEMS, else the vanilla id an Items constant carries. */
    ResourceLocation key() { ResourceLocation k = ForgeRegistries.ITEMS.getKey(this); return k != null ? k : builtinId; }
    protected String prefix() { return "item"; }
    public String m_5524_() { ResourceLocation k = key(); return k == null ? prefix() + ".unregistered" : prefix() + "." + k.m_135827_() + "." + k.m_135815_(); }
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    /**
     * This stub always passes with the held stack, whereas the game starts eating when the item is
     * edible.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    public int m_8105_(ItemStack stack) { return 0; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}
    public boolean m_5812_(ItemStack stack) { return stack.m_41782_() && !stack.m_41783_().m_128437_("Enchantments", 10).isEmpty(); }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}
    public Object getRenderPropertiesInternal() { return renderProperties; }
    @Override public String toString() { ResourceLocation k = key(); return k == null ? getClass().getSimpleName() : k.m_135815_(); }

    public static class Properties {
        int f_41478_ = 64;
        public Properties m_41487_(int max) { f_41478_ = max; return this; }
        /**
         * Fire resistance is ignored here, while the game flags the item so that its dropped
         * entity survives fire and lava.
         */
        public Properties m_41486_() { return this; }
    }
}
