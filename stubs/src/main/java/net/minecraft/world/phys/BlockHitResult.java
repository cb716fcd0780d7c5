// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.BlockHitResult).
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class BlockHitResult extends HitResult {
    private final Direction direction; private final BlockPos blockPos; private final boolean miss;
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this(false, location, direction, pos, inside); }
    /**
     * The inside flag is dropped here, unlike Minecraft, which stores it and reports it back.
     */
    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location); this.miss = miss; this.direction = direction; this.blockPos = pos;
    }
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) { return new BlockHitResult(true, location, direction, pos, false); }
    public BlockPos m_82425_() { return blockPos; }
    public Direction m_82434_() { return direction; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
    @Override public String toString() { return "BlockHitResult{" + m_6662_() + " " + blockPos + " " + direction + " at " + f_82445_ + "}"; }
}
