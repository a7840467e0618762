// Stand-in of Minecraft's net.minecraft.world.entity.Interaction: an invisible click box of a given width and height.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Interaction extends Entity {
    private float width = 1;
    private float height = 1;

    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** A click on the box is taken, whatever the hand. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The game also records the clicking player on the server and gives SUCCESS on the client
        // when its response flag is set.
        return InteractionResult.CONSUME;
    }

    @Override
    protected float getBbWidth() {
        return width;
    }

    @Override
    protected float getBbHeight() {
        return height;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("width", width);
        tag.m_128350_("height", height);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128425_("width", 99)) width = tag.getFloat("width");
        if (tag.m_128425_("height", 99)) height = tag.getFloat("height");
    }
}
