package privovex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/**
 * A Loot Spot's loot table: a weighted list of items the spot rolls from.
 *
 * <p>The table lives on the entity as one tag, {@code loot_table:<nbt>}, holding the full
 * stack NBT of every entry.
 */
public record LootTable(List<Entry> entries) {
    /** One possible drop: the item stack to give, and its draw weight. */
    public record Entry(ItemStack stack, int weight) {}

    /** The empty table. */
    public static final LootTable EMPTY = new LootTable(List.of());

    /** The entity tag prefix under which the table is stored. */
    public static final String TAG_PREFIX = "loot_table:";

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** The sum of every entry's weight; the roll is picked from this range. */
    public int totalWeight() {
        int total = 0;
        for (Entry entry : entries) {
            total += Math.max(0, entry.weight());
        }
        return total;
    }

    /**
     * Picks one stack to give out: a weighted draw over {@link #totalWeight()}. Returns a
     * copy, so the caller owns the stack. An empty table (or a zero-weight one) yields
     * an empty stack.
     */
    public ItemStack roll(RandomSource random) {
        int total = totalWeight();
        if (total <= 0) {
            return ItemStack.f_41583_;
        }
        int pick = random.m_188503_(total);
        for (Entry entry : entries) {
            pick -= Math.max(0, entry.weight());
            if (pick < 0) {
                return entry.stack().m_41777_();
            }
        }
        return ItemStack.f_41583_;
    }

    /** Serialises the table to a tag, as nested inside the {@code loot_table:} tag. */
    public CompoundTag toNbt() {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Entry entry : entries) {
            CompoundTag entryTag = new CompoundTag();
            CompoundTag stackTag = new CompoundTag();
            entry.stack().m_41739_(stackTag);
            entryTag.m_128365_("item", stackTag);
            entryTag.m_128405_("weight", entry.weight());
            list.add(entryTag);
        }
        root.m_128365_("entries", list);
        return root;
    }

    /** Counterpart of {@link #toNbt()}; entries with an empty stack are skipped. */
    public static LootTable fromNbt(CompoundTag tag) {
        List<Entry> entries = new ArrayList<>();
        ListTag list = tag.m_128437_("entries", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(entryTag.m_128469_("item"));
            if (stack.m_41619_()) {
                continue;
            }
            entries.add(new Entry(stack, Math.max(0, entryTag.m_128451_("weight"))));
        }
        return new LootTable(entries);
    }

    /** Writes the table to a network buffer. */
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(entries.size());
        for (Entry entry : entries) {
            buf.m_130055_(entry.stack());
            buf.m_130130_(entry.weight());
        }
    }

    public static LootTable read(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(buf.m_130267_(), buf.m_130242_()));
        }
        return new LootTable(entries);
    }

    // ----- Entity tag helpers ------------------------------------------------------------

    /** Reads the table off an entity's tags; {@link #EMPTY} when none is stored. */
    public static LootTable readFrom(Entity entity) {
        for (String tag : entity.m_19880_()) {
            if (tag.startsWith(TAG_PREFIX)) {
                try {
                    return fromNbt(TagParser.m_129359_(tag.substring(TAG_PREFIX.length())));
                } catch (Exception e) {
                    PrivoVex.LOGGER.error("LootTable: failed to parse table tag", e);
                }
            }
        }
        return EMPTY;
    }

    /** Stores (or, when empty, clears) the table's tag on an entity. */
    public static void writeTo(Entity entity, LootTable table) {
        entity.m_19880_().removeIf(tag -> tag.startsWith(TAG_PREFIX));
        if (!table.isEmpty()) {
            entity.m_20049_(TAG_PREFIX + table.toNbt());
        }
    }
}
