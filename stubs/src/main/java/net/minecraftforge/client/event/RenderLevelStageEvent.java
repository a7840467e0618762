// Stand-in of Forge's net.minecraftforge.client.event.RenderLevelStageEvent: one stage of drawing the level.
package net.minecraftforge.client.event;

import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks the level renderer, partial tick and frustum that Forge's event gives.
 */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Matrix4f projectionMatrix;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Matrix4f projectionMatrix, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.projectionMatrix = projectionMatrix;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    /** Turned to the camera's view, not moved to its position. */
    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Six stages here; Forge also has cutout, entity, block entity and tripwire stages.
     */
    public static class Stage {
        public static final Stage AFTER_SKY = new Stage();
        public static final Stage AFTER_SOLID_BLOCKS = new Stage();
        public static final Stage AFTER_TRANSLUCENT_BLOCKS = new Stage();
        public static final Stage AFTER_PARTICLES = new Stage();
        public static final Stage AFTER_WEATHER = new Stage();
        public static final Stage AFTER_LEVEL = new Stage();
        /** The stages of one frame, in the order they are drawn. */
        public static final List<Stage> IN_ORDER = List.of(AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_TRANSLUCENT_BLOCKS,
                AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL);
    }
}
