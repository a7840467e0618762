// Stand-in of Minecraft's net.minecraft.world.entity.EntityType: a factory with the entity's size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(Factory<T> factory, float width, float height) {
    /** ITEM_DISPLAY */
    public static final EntityType<Display.ItemDisplay> f_268643_ = new EntityType<>(Display.ItemDisplay::new, 0, 0);
    /** INTERACTION */
    public static final EntityType<Interaction> f_271243_ = new EntityType<>(Interaction::new, 1, 1);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, 0.25f, 0.25f);
    public static final EntityType<Entity> PLAYER = new EntityType<>(null, 0.6f, 1.8f);

    /** create: a new entity, not yet in the level */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
