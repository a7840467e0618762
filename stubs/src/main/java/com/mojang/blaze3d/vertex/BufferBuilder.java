// Stand-in of Mojang's com.mojang.blaze3d.vertex.BufferBuilder: keeps each batch's mode and vertices instead of drawing them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each vertex as position and ARGB colour in a list, where the real BufferBuilder writes
 * vertex data into a byte buffer for drawing.
 */
public class BufferBuilder implements VertexConsumer {
    public record Vertex(double x, double y, double z, int argb) {}

    public record Batch(VertexFormat.Mode mode, List<Vertex> vertices) {
        public int vertexCount() {
            return vertices.size();
        }

        /** The first vertex's colour, ARGB. */
        public int color() {
            return vertices.isEmpty() ? 0 : vertices.get(0).argb();
        }
    }

    private VertexFormat.Mode mode;
    private List<Vertex> vertices;
    private double x, y, z;
    private int argb;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (vertices != null) {
            throw new IllegalStateException("Already building!");
        }
        this.mode = mode;
        vertices = new ArrayList<>();
    }

    public boolean building() {
        return vertices != null;
    }

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer color(int red, int green, int blue, int alpha) {
        argb = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(x, y, z, argb));
    }

    public Batch end() {
        if (vertices == null) {
            throw new IllegalStateException("Not building!");
        }
        Batch batch = new Batch(mode, vertices);
        vertices = null;
        return batch;
    }
}
