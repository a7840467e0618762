// Stand-in of Minecraft's net.minecraft.world.phys.BlockHitResult: a block hit, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    /** pos null: the ray missed. */
    public BlockHitResult(Vec3 location, BlockPos pos) {
        super(location);
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    @Override
    public Type m_6662_() {
        return pos == null ? Type.MISS : Type.BLOCK;
    }
}
