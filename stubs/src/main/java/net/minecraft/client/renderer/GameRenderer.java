// Stand-in of Minecraft's net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

public class GameRenderer {
    /** getPositionColorShader: no shaders here */
    public static ShaderInstance m_172811_() {
        return null;
    }
}
