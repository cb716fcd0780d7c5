// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.shaders.AbstractUniform): written from the mod's callers.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

/** A shader uniform; the stand-in has no GPU program, so values are not uploaded. */
public class AbstractUniform {
    public void m_5985_(float x) {}
    public void m_7971_(float x, float y) {}
    public void m_5679_(Matrix4f matrix) {}
}
