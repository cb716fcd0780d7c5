// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.VertexSorting): written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.util.Comparator;
import java.util.function.ToDoubleFunction;
import java.util.stream.IntStream;
import org.joml.Vector3f;

@FunctionalInterface
public interface VertexSorting {
    VertexSorting f_276450_ = byDistance(v -> v.lengthSquared()); // DISTANCE_TO_ORIGIN
    VertexSorting f_276633_ = byDistance(v -> -v.z()); // ORTHOGRAPHIC_Z
    /** Order in which to draw the primitives whose centres are given, farthest first. */
    int[] m_276989_(Vector3f[] centres);
    static VertexSorting byDistance(ToDoubleFunction<Vector3f> distance) {
        return centres -> IntStream.range(0, centres.length).boxed()
            .sorted(Comparator.comparingDouble((Integer i) -> distance.applyAsDouble(centres[i])).reversed()).mapToInt(i -> i).toArray();
    }
}
