// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.pathfinder.Path): a path of entity positions; the stand-in navigation walks straight lines.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Vec3> points; private final BlockPos target; private final boolean reached;
    private int next;
    public Path(List<Vec3> points, BlockPos target, boolean reached) { this.points = List.copyOf(points); this.target = target; this.reached = reached; }
    public Path(Vec3 goal, BlockPos target, boolean reached) { this(List.of(goal), target, reached); }
    public void m_77374_() { next++; }
    public boolean m_77392_() { return next >= points.size(); }
    public boolean m_77403_() { return reached; }
    /**
     * Ignores the entity and clamps to the last point; vanilla centres the node by the entity's
     * width.
     */
    public Vec3 m_77380_(Entity entity) { return points.get(Math.min(next, points.size() - 1)); }
    @Override public String toString() { return "Path(length=" + points.size() + ", target=" + target + ", reached=" + reached + ")"; }
}
