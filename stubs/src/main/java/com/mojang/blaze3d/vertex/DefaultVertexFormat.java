// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.DefaultVertexFormat): written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat(List.of("Position", "UV0")); // POSITION_TEX
}
