// Stand-in of Mojang's com.mojang.blaze3d.vertex.VertexConsumer.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Offers only position and colour; the real VertexConsumer also takes texture, overlay, light and
 * normal data.
 */
public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);

    VertexConsumer color(int red, int green, int blue, int alpha);

    /** endVertex */
    void m_5752_();

    /** vertex: the point transformed by the matrix */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f point = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return vertex(point.x, point.y, point.z);
    }

    /** color */
    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return color((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }

    /** color(argb) */
    default VertexConsumer m_193479_(int argb) {
        return color(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }
}
