// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.GameRenderer): written from the mod's callers.
package net.minecraft.client.renderer;

import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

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
    private int renderTick;
    /** renderLevel: the camera on its entity (Forge's ComputeCameraAngles may turn it), the projection from the field of view (Forge's ComputeFov), then Forge's RenderLevelStageEvent for every stage; nothing is drawn. */
    public void m_109089_(float partialTick, long finishNanoTime, PoseStack poseStack) {
        Entity entity = minecraft.m_91288_() != null ? minecraft.m_91288_() : minecraft.f_91074_;
        if (entity == null) return;
        mainCamera.setup(entity, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(mainCamera, partialTick, mainCamera.m_90590_(), mainCamera.m_90589_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(mainCamera, partialTick, minecraft.f_91066_.fov, true);
        MinecraftForge.EVENT_BUS.post(fov);
        Matrix4f projection = m_253088_(fov.getFOV()); RenderSystem.setProjectionMatrix(projection, VertexSorting.f_276450_);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(angles.getRoll()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(angles.getPitch()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(angles.getYaw() + 180F));
        renderTick++;
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ALL) MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, projection, renderTick, partialTick, mainCamera));
    }
}
