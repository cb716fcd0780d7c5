// Stand-in for Forge 47 (net.minecraftforge.event.entity.player.PlayerEvent): player events fired by the host's server flows.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;
    public PlayerEvent(Player player) { super(player); this.player = player; }
    @Override public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player player) { super(player); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player player) { super(player); } }
    public static class PlayerRespawnEvent extends PlayerEvent {
        /**
         * endConquered is dropped here; Forge keeps it for isEndConquered.
         */
        public PlayerRespawnEvent(Player player, boolean endConquered) { super(player); }
    }
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        /**
         * Both dimensions are dropped here; Forge returns them from getFrom and getTo.
         */
        public PlayerChangedDimensionEvent(Player player, ResourceKey<Level> fromDim, ResourceKey<Level> toDim) { super(player); }
    }
    public static class Clone extends PlayerEvent {
        private final Player original;
        /**
         * wasDeath is dropped here; Forge exposes it through isWasDeath.
         */
        public Clone(Player _new, Player oldPlayer, boolean wasDeath) { super(_new); original = oldPlayer; }
        public Player getOriginal() { return original; }
    }
    public static class ItemCraftedEvent extends PlayerEvent {
        private final ItemStack crafting;
        public ItemCraftedEvent(Player player, ItemStack crafted, Container craftMatrix) { super(player); crafting = crafted; }
        public ItemStack getCrafting() { return crafting; }
    }
    public static class ItemPickupEvent extends PlayerEvent {
        private final ItemStack stack;
        public ItemPickupEvent(Player player, ItemEntity entPickedUp, ItemStack stack) { super(player); this.stack = stack; }
        public ItemStack getStack() { return stack; }
    }
}
