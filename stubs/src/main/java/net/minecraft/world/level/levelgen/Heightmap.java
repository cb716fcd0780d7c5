// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.levelgen.Heightmap).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /**
     * Only two of vanilla's six heightmap types exist here.
     */
    public enum Types {
        MOTION_BLOCKING(Heightmap::blocksMotion),
        MOTION_BLOCKING_NO_LEAVES(s -> blocksMotion(s) && !s.m_204336_(BlockTags.f_13035_));
        private final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> m_64299_() { return opaque; }
    }
    private static boolean blocksMotion(BlockState s) { return s.m_280555_() || !s.m_60819_().m_76178_(); }
}
