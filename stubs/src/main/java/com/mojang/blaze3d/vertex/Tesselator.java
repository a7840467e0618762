// Stand-in of Mojang's com.mojang.blaze3d.vertex.Tesselator: what end() would draw is kept in batches.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    /** Every batch drawn since the host last cleared it (once a frame). */
    public final List<BufferBuilder.Batch> batches = new ArrayList<>();

    /** getInstance */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder m_85915_() {
        return builder;
    }

    /** end: finishes the builder and draws it */
    public void m_85914_() {
        batches.add(builder.end());
    }
}
