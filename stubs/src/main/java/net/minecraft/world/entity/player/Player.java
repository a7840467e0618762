// Stand-in of Minecraft's net.minecraft.world.entity.player.Player, with Forge's reach members.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;

    /** shared: the inventory of the same player on the other side, or null for a new one. */
    protected Player(Level level, Inventory shared) {
        super(EntityType.PLAYER, level);
        inventory = shared != null ? shared : new Inventory(this);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** isCreative */
    public abstract boolean m_7500_();

    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.m_8020_(inventory.selected);
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** drop: tossed from the eyes with a pickup delay of 40 ticks */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        entity.setPickUpDelay(40);
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** Forge: the block reach, 4.5 and 0.5 more in creative. */
    public double getBlockReach() {
        return 4.5 + (m_7500_() ? 0.5 : 0);
    }

    /** Forge: the entity reach, 3 and 3 more in creative. */
    public double getEntityReach() {
        return 3 + (m_7500_() ? 3 : 0);
    }

    /** Forge: whether the entity's box lies within reach of the eyes. */
    public boolean canReach(Entity entity, double padding) {
        double reach = getEntityReach() + padding;
        return entity.m_20191_().distanceToSqr(m_146892_()) < reach * reach;
    }
}
