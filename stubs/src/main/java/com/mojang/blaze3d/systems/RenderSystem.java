// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems.RenderSystem): written from the mod's callers.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/** Global render state without GL: what the callers read back is kept. */
public class RenderSystem {
    private static final float[] shaderColor = {1F, 1F, 1F, 1F};
    private static final PoseStack modelViewStack = new PoseStack();
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    /**
     * These calls are empty here, whereas vanilla changes GL or shader state; the setters below
     * also take effect at once on any thread, where vanilla queues a call made off the render
     * thread.
     */
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void setShader(Supplier<ShaderInstance> supplier) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void setShaderTexture(int unit, int textureId) {}
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static float[] getShaderColor() { return shaderColor; }
    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public static VertexSorting getVertexSorting() { return vertexSorting; }
    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) { projectionMatrix = new Matrix4f(matrix); vertexSorting = sorting; }
    public static PoseStack getModelViewStack() { return modelViewStack; }
    public static void applyModelViewMatrix() {}
}
