// Stand-in of Mojang's com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Holds no elements, unlike the real VertexFormat.
 */
public class VertexFormat {
    public enum Mode { LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS }
}
