// Stand-in of Minecraft's net.minecraft.world.item.context.UseOnContext: a use of an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no item stack or clicked face, unlike Minecraft's class, which has both.
 */
public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;

    public UseOnContext(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /** getPlayer */
    public Player m_43723_() {
        return player;
    }

    /** getHand */
    public InteractionHand m_43724_() {
        return hand;
    }

    /** getClickedPos */
    public BlockPos m_8083_() {
        return hit.getBlockPos();
    }

    /** getClickLocation */
    public Vec3 m_43720_() {
        return hit.getLocation();
    }

    /** getLevel */
    public Level m_43725_() {
        return level;
    }
}
