// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.context.UseOnContext): written from the mod's callers.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level; private final Player player; private final InteractionHand hand; private final ItemStack stack; private final BlockPos pos; private final Direction face;
    /** A use of the stack on the face of the block at pos (the host builds these from its "useon" input). */
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockPos pos, Direction face) {
        this.level = level; this.player = player; this.hand = hand; this.stack = stack; this.pos = pos; this.face = face;
    }
    public Level m_43725_() { return level; }
    public Player m_43723_() { return player; }
    public InteractionHand m_43724_() { return hand; }
    public ItemStack m_43722_() { return stack; }
    public BlockPos m_8083_() { return pos; }
    public Direction m_43719_() { return face; }
    /** The horizontal direction the player faces (north without a player). */
    public Direction m_8125_() {
        if (player == null) return Direction.NORTH;
        return switch (Math.floorMod((int) Math.floor(player.m_146908_() / 90 + 0.5), 4)) { case 0 -> Direction.SOUTH; case 1 -> Direction.WEST; case 2 -> Direction.NORTH; default -> Direction.EAST; };
    }
}
