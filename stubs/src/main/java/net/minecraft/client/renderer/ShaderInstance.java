// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.ShaderInstance): written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** A named shader program; nothing is compiled, uniforms are looked up by name. */
public class ShaderInstance implements AutoCloseable {
    private final ResourceLocation name; private final VertexFormat format; private final Map<String, AbstractUniform> uniforms = new HashMap<>();
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException { this.name = name; this.format = format; }
    public AbstractUniform m_173356_(String uniform) { return uniforms.computeIfAbsent(uniform, u -> new AbstractUniform()); } // safeGetUniform
    @Override public void close() { uniforms.clear(); }
    @Override public String toString() { return "Shader " + name + " (" + format + ")"; }
}
