// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.shapes.VoxelShape).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;
    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    public boolean m_83281_() { return boxes.isEmpty(); }
    public AABB m_83215_() {
        // Throws IllegalStateException; Minecraft throws UnsupportedOperationException for an
        // empty shape.
        if (boxes.isEmpty()) throw new IllegalStateException("No bounds for empty shape");
        AABB b = boxes.get(0); for (AABB x : boxes) b = b.m_82367_(x); return b;
    }
    public List<AABB> m_83299_() { return boxes; }
    public VoxelShape m_83216_(double x, double y, double z) { return new VoxelShape(boxes.stream().map(b -> b.m_82386_(x, y, z)).toList()); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
