// Stand-in of Minecraft's net.minecraft.world.item.ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || count <= 0;
    }

    /** The item, null when empty. */
    public Item getItem() {
        // The game returns the air item for an empty stack, never null; in this stub an empty
        // stack gives null.
        return m_41619_() ? null : item;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return item == null ? 64 : item.getMaxStackSize();
    }

    public CompoundTag getTag() {
        return tag;
    }

    public void setTag(CompoundTag tag) {
        this.tag = tag;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return getItem() == other;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.tag, b.tag);
    }

    /** save: id, Count and tag */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128365_("Count", new net.minecraft.nbt.ByteTag((byte) getCount()));
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    /** of: EMPTY when the id is unknown */
    public static ItemStack m_41712_(CompoundTag in) {
        try {
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(in.getString("id")));
            if (item == null) return f_41583_;
            ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
            if (in.m_128425_("tag", 10)) {
                stack.tag = in.m_128469_("tag").m_6426_();
            }
            return stack;
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    /** getHoverName */
    public Component m_41786_() {
        // The game first uses a custom name from the stack's display tag; this stub ignores it and
        // always uses the translated id.
        return m_41619_() ? Component.m_237115_("block.minecraft.air") : Component.m_237115_(item.getDescriptionId());
    }

    /** The tooltip: the name, then the item's own lines. */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // The game's tooltip also styles the name by rarity and adds enchantments, attribute lines
        // and more; this stub gives only the name and the item's own lines.
        lines.add(m_41786_());
        if (!m_41619_()) {
            item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        }
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + (m_41619_() ? "air" : item);
    }
}
