// Stand-in for Forge 47 (net.minecraftforge.client.event.RenderLevelStageEvent): fired after each stage of the level draw.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;
import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Matrix4f projectionMatrix;
    private final float partialTick;
    private final Camera camera;
    /**
     * The render tick argument is dropped, unlike Forge, which stores it and returns it from
     * getRenderTick.
     */
    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Matrix4f projectionMatrix, int renderTick, float partialTick, Camera camera) {
        this.stage = stage; this.poseStack = poseStack; this.projectionMatrix = projectionMatrix; this.partialTick = partialTick; this.camera = camera;
    }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public float getPartialTick() { return partialTick; }
    public Camera getCamera() { return camera; }

    public static class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky"), AFTER_SOLID_BLOCKS = new Stage("after_solid_blocks"),
                AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS = new Stage("after_cutout_mipped_blocks"), AFTER_CUTOUT_BLOCKS = new Stage("after_cutout_blocks"),
                AFTER_ENTITIES = new Stage("after_entities"), AFTER_BLOCK_ENTITIES = new Stage("after_block_entities"),
                AFTER_TRANSLUCENT_BLOCKS = new Stage("after_translucent_blocks"), AFTER_TRIPWIRE_BLOCKS = new Stage("after_tripwire_blocks"),
                AFTER_PARTICLES = new Stage("after_particles"), AFTER_WEATHER = new Stage("after_weather"), AFTER_LEVEL = new Stage("after_level");
        public static final List<Stage> ALL = List.of(AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS, AFTER_CUTOUT_BLOCKS,
                AFTER_ENTITIES, AFTER_BLOCK_ENTITIES, AFTER_TRANSLUCENT_BLOCKS, AFTER_TRIPWIRE_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL);
        private final String name;
        private Stage(String name) { this.name = name; }
        @Override public String toString() { return name; }
    }
}
