// Stand-in of Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * getMainHandItem is abstract here, while the game's LivingEntity reads it from the main-hand
 * equipment slot.
 */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** getMainHandItem */
    public abstract ItemStack m_21205_();
}
