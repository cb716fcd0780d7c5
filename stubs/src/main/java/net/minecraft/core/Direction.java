// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Direction).
package net.minecraft.core;

import java.util.*;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, Axis.Y, 0, -1, 0), UP(0, -1, Axis.Y, 0, 1, 0), NORTH(3, 2, Axis.Z, 0, 0, -1),
    SOUTH(2, 0, Axis.Z, 0, 0, 1), WEST(5, 1, Axis.X, -1, 0, 0), EAST(4, 3, Axis.X, 1, 0, 0);
    private final int opposite, data2d, x, y, z; private final Axis axis;
    Direction(int opposite, int data2d, Axis axis, int x, int y, int z) { this.opposite = opposite; this.data2d = data2d; this.axis = axis; this.x = x; this.y = y; this.z = z; }
    public static Direction m_122407_(int i) { return new Direction[]{SOUTH, WEST, NORTH, EAST}[Math.abs(i % 4)]; }
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH; double max = Float.MIN_VALUE;
        for (Direction d : values()) { double dot = x * d.x + y * d.y + z * d.z; if (dot > max) { max = dot; best = d; } }
        return best;
    }
    public int m_122416_() { return data2d; }
    public Direction m_122424_() { return values()[opposite]; }
    public Direction m_122427_() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }
    public Direction m_122428_() { return m_122427_().m_122424_(); }
    public int m_122429_() { return x; }
    public int m_122430_() { return y; }
    public int m_122431_() { return z; }
    public Axis m_122434_() { return axis; }
    public float m_122435_() { return (data2d & 3) * 90; }
    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
    public enum Axis { X, Y, Z }
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);
        private final Direction[] faces;
        Plane(Direction... faces) { this.faces = faces; }
        @Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
    }
}
