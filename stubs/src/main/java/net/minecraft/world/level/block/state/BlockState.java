// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockState).
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.*;
import net.minecraft.tags.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public class BlockState {
    private final Block owner; private final ImmutableMap<Property<?>, Comparable<?>> values;
    public BlockState(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return BlockTags.contains(tag, owner); }
    public boolean m_60795_() { return owner instanceof AirBlock; }
    public boolean m_155947_() { return owner instanceof EntityBlock; }
    public boolean m_280555_() { return owner.f_60439_.hasCollision && !m_60795_(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.f_60439_.destroyTime; }
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return owner.m_5940_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    /**
     * A face counts as sturdy only when one box alone spans it to within 1.0E-7 of each edge. For
     * example, two boxes side by side, x from 0 to 0.5 and from 0.5 to 1, fail the up face here,
     * though Minecraft counts it as full.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        int a = face.m_122434_().ordinal(); boolean positive = face.m_122429_() + face.m_122430_() + face.m_122431_() > 0;
        for (AABB b : m_60812_(level, pos).m_83299_()) {
            double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
            boolean full = positive ? hi[a] >= 1 - 1.0E-7 : lo[a] <= 1.0E-7;
            for (int i = 0; i < 3; i++) if (i != a && (lo[i] > 1.0E-7 || hi[i] < 1 - 1.0E-7)) full = false;
            if (full) return true;
        }
        return false;
    }
    public FluidState m_60819_() { return owner.m_5888_(this); }
    public BlockState m_60717_(Rotation rotation) { return owner.m_6843_(this, rotation); }
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit); }
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.m_61709_().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        Comparable<?> old = values.get(p);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (old.equals(value)) return this;
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values); m.put(p, value);
        BlockState s = owner.m_49965_().with(m);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner + ", it is not an allowed value");
        return s;
    }
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) { return owner.m_49962_(this); }
    /**
     * Always true, whereas Forge refuses for the ender dragon on dragon-immune blocks and for
     * withers on wither-immune ones.
     */
    public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity entity) { return true; }
    @Override public String toString() {
        return owner + (values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(",", "[", "]")));
    }
    @SuppressWarnings("unchecked") private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.m_6940_((T) v); }
}
