// Stand-in of Minecraft's net.minecraft.world.item.CreativeModeTabs: the vanilla tab keys.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /** TOOLS_AND_UTILITIES */
    public static final ResourceKey<CreativeModeTab> f_256869_ =
            ResourceKey.create(Registries.f_279569_, new ResourceLocation("minecraft", "tools_and_utilities"));

    private CreativeModeTabs() {}
}
