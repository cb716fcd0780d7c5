// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.GameRenderer): written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import org.joml.Matrix4f;

/** Places the camera on the camera entity and sets the world projection; nothing is drawn. */
public class GameRenderer {
    private static ShaderInstance positionTexShader;
    private final Minecraft minecraft; private final Camera mainCamera = new Camera();
    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }
    public static ShaderInstance m_172817_() { return positionTexShader; } // getPositionTexShader (none is loaded)
    public Camera m_109153_() { return mainCamera; } // getMainCamera
    public Matrix4f m_253088_(double fov) { // getProjectionMatrix
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) minecraft.m_91268_().m_85441_() / minecraft.m_91268_().m_85442_(), 0.05F, 768F);
    }
    public void m_109089_(float partialTick, long finishNanoTime, PoseStack poseStack) { // renderLevel
        Entity entity = minecraft.m_91288_() != null ? minecraft.m_91288_() : minecraft.f_91074_;
        if (entity == null) return;
        mainCamera.setup(entity, partialTick);
        RenderSystem.setProjectionMatrix(m_253088_(70), VertexSorting.f_276450_);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(mainCamera.m_90589_()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(mainCamera.m_90590_() + 180F));
    }
}
