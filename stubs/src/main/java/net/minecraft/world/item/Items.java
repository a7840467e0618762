// Stand-in of Minecraft's net.minecraft.world.item.Items: the few vanilla items the host gives players.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only five items, each a plain Item with only a stack size.
 */
public final class Items {
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item APPLE = register("apple", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);

    private Items() {}

    private static Item register(String name, int stackSize) {
        Item item = new Item(new Item.Properties().m_41487_(stackSize));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
