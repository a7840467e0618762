// Stand-in of Minecraft's net.minecraft.client.renderer.RenderType: a vertex mode to draw in.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType {
    private static final RenderType GUI = new RenderType(VertexFormat.Mode.QUADS);
    final VertexFormat.Mode mode;

    RenderType(VertexFormat.Mode mode) {
        this.mode = mode;
    }

    /** gui: position-colour quads */
    public static RenderType m_285907_() {
        return GUI;
    }
}
