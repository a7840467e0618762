// Stand-in of Minecraft's net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** ITEM_PICKUP */
    public static final SoundEvent f_12019_ = new SoundEvent(new ResourceLocation("minecraft", "entity.item.pickup"));

    private SoundEvents() {}
}
