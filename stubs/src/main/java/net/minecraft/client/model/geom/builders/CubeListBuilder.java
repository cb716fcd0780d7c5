// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.geom.builders.CubeListBuilder): written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<Cube> cubes = new ArrayList<>(); private int xTexOffs, yTexOffs;
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); } // create
    public CubeListBuilder m_171514_(int u, int v) { xTexOffs = u; yTexOffs = v; return this; } // texOffs
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_); } // addBox
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation grow) { // addBox
        cubes.add(new Cube(xTexOffs, yTexOffs, x - grow.growX, y - grow.growY, z - grow.growZ, w + 2 * grow.growX, h + 2 * grow.growY, d + 2 * grow.growZ));
        return this;
    }
    public List<Cube> m_171557_() { return List.copyOf(cubes); } // getCubes
    /** A box: texture offset, corner and size (grown by its deformation). */
    public record Cube(int u, int v, float x, float y, float z, float width, float height, float depth) {}
}
