// Stand-in of Minecraft's net.minecraft.client.renderer.MultiBufferSource: batches end up in the Tesselator's kept batches.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder = new BufferBuilder();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // The type counts only when a batch starts; Minecraft starts a new batch whenever
            // another type is asked for.
            if (!builder.building()) {
                builder.m_166779_(type.mode, DefaultVertexFormat.f_85815_);
            }
            return builder;
        }

        public void endBatch() {
            if (builder.building()) {
                Tesselator.m_85913_().batches.add(builder.end());
            }
        }
    }
}
