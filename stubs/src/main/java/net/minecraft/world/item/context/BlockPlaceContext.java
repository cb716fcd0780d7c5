// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.context.BlockPlaceContext): written from the mod's callers.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placeAt;
    /** Places into the clicked block when it is air, else beside the clicked face. */
    public BlockPlaceContext(UseOnContext c) {
        super(c.m_43725_(), c.m_43723_(), c.m_43724_(), c.m_43722_(), c.m_8083_(), c.m_43719_());
        placeAt = c.m_43725_().m_8055_(c.m_8083_()).m_60795_() ? c.m_8083_() : c.m_8083_().m_121945_(c.m_43719_());
    }
    @Override public BlockPos m_8083_() { return placeAt; }
}
