// Stand-in of Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: knows the frame's camera.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {
    public Camera camera;

    /** cameraOrientation */
    public Quaternionf m_253208_() {
        return camera == null ? new Quaternionf() : camera.rotation();
    }
}
