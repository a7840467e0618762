/*
 * Drives the editor's Loot tab through clicks on drawn marks and checks the table it stores on the
 * item display, then checks survival collecting, the showcase mode, weighted rolls, and saving a
 * table to entity tags and to a byte buffer. describe turns a table into saved stacks with
 * weights, so equal descriptions mean equal ids, counts, tags and weights. The tagged diamonds
 * carry quotes, an apostrophe, a backslash, a comma, a bracket, a key with a space and a tiny
 * negative float, all of which the round trips must keep.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import privovex.network.NetworkHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/** J7 (the LOOT tab, collecting from a table) and the loot table's rules. */
class LootTableTest {
    @BeforeAll
    static void start() throws Exception {
        Play.start(null);
    }

    @BeforeEach
    void reset() {
        Play.reset();
    }

    /** Three diamonds whose tag holds text the SNBT must quote and escape. */
    private static ItemStack taggedDiamonds() {
        ItemStack stack = new ItemStack(Items.DIAMOND, 3);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", "{\"text\":\"Jo's \\\\ gem\"}");
        ListTag lore = new ListTag();
        lore.add(new StringTag("a,b]"));
        tag.m_128365_("display lore", lore);
        tag.m_128350_("wear", -1.5e-7f);
        stack.setTag(tag);
        return stack;
    }

    private static LootTable table(ItemStack stack, int weight) {
        return new LootTable(List.of(new LootTable.Entry(stack, weight)));
    }

    /** Each entry's saved stack (id, Count, tag) and weight. */
    private static List<List<Object>> describe(LootTable table) {
        return table.entries().stream().map(e -> List.<Object>of(e.stack().m_41739_(new CompoundTag()), e.weight())).toList();
    }

    /** Opens the picker, which draws the inventory's items but not the editor, and picks the item there. */
    private static void add(Item item) {
        Play.clickText("Add item");
        Play.host.frame();
        List<GuiGraphics.Mark> items = Play.host.gui.marks.stream().filter(m -> m.item() != null).toList();
        assertTrue(items.stream().noneMatch(m -> m.item().m_150930_(PrivoVex.EDITOR.get())));
        // When several marks match the item, the last one drawn is taken, and the click lands 1 px
        // inside its corner.
        GuiGraphics.Mark mark = items.stream().filter(m -> m.item().m_150930_(item)).reduce((a, b) -> b).orElseThrow();
        Play.host.click(mark.x() + 1, mark.y() + 1);
    }

    /** Clicks the button with this label on the given row. */
    private static void clickRow(String label, int row) {
        Play.host.frame();
        GuiGraphics.Mark mark = Play.host.gui.marks.stream().filter(m -> label.equals(m.text()))
                .sorted(Comparator.comparingInt(GuiGraphics.Mark::y)).toList().get(row);
        Play.host.click(mark.x() + 1, mark.y() + 1);
    }

    /** The items the table rows draw (the spot's own item button is lower down). */
    private static List<Item> rowItems() {
        Play.host.frame();
        return Play.host.gui.marks.stream().filter(m -> m.item() != null && m.y() < 200).map(m -> m.item().getItem()).toList();
    }

    @Test
    void theLootTabEditsTheTableStoredOnTheDisplay() {
        Interaction spot = Play.place(new ItemStack(Items.APPLE), 2.5, 0.5);
        Display.ItemDisplay display = Play.display(spot);
        Inventory inventory = Play.player.m_150109_();
        inventory.setItem(10, new ItemStack(Items.DIAMOND));
        inventory.setItem(11, new ItemStack(Items.STONE));
        inventory.setItem(12, new ItemStack(Items.GOLD_INGOT));
        Play.clickText("Loot");
        add(Items.DIAMOND);
        // Adding one item already stores the table as a tag starting with loot_table:, holding the
        // picked diamond at weight 1.
        assertTrue(display.m_19880_().stream().anyMatch(tag -> tag.startsWith("loot_table:")));
        assertEquals(describe(table(new ItemStack(Items.DIAMOND), 1)), describe(LootTable.readFrom(display)));
        clickRow("+", 0);
        add(Items.APPLE);
        Play.host.frame();
        // Weights 2 and 1 sum to 3, so the rows show 2/3 as 67% and 1/3 as 33%.
        assertEquals(List.of("2", "67%", "1", "33%"), Play.host.gui.strings().stream().filter(s -> s.matches("[0-9]+%?")).toList());
        // Diamond's weight goes 2, 1, stays at 1, then 2, since the check below ends at 2; the ×
        // on row 1 removes the apple row.
        clickRow("−", 0);
        clickRow("−", 0);
        clickRow("+", 0);
        clickRow("×", 1);
        assertEquals(describe(table(new ItemStack(Items.DIAMOND), 2)), describe(LootTable.readFrom(display)));
        for (Item item : List.of(Items.STONE, Items.GOLD_INGOT, Items.APPLE, Items.DIAMOND)) add(item);
        // Adding diamond again leaves a single diamond row at the top, with the other items
        // following in the order they were added.
        assertEquals(List.of(Items.DIAMOND, Items.STONE, Items.GOLD_INGOT, Items.APPLE), rowItems());
        Play.clickText("▼");
        // One ▼ takes diamond from the first row to the last, and one ▲ brings it back to the
        // first.
        assertEquals(List.of(Items.STONE, Items.GOLD_INGOT, Items.APPLE, Items.DIAMOND), rowItems());
        Play.clickText("▲");
        assertEquals(Items.DIAMOND, rowItems().get(0));
        Play.clickText("Clear");
        // Clear removes the loot_table: tag itself rather than storing an empty table.
        assertTrue(display.m_19880_().stream().noneMatch(tag -> tag.startsWith("loot_table:")));
    }

    @Test
    void aSurvivalPlayerCollectsRollsFromTheTable() {
        Interaction spot = Play.place(new ItemStack(Items.APPLE), 2.5, 0.5);
        Display.ItemDisplay display = Play.display(spot);
        // The table holds three tagged diamonds at weight 1, so every roll gives all three.
        NetworkHandler.sendLootTable(spot.m_20148_(), table(taggedDiamonds(), 1));
        Play.host.key(256);
        Inventory inventory = Play.player.m_150109_();
        inventory.setItem(9, ItemStack.f_41583_);
        Play.player.setGameMode(GameType.SURVIVAL);
        inventory.selected = 8;
        Play.collect(spot);
        Play.collect(spot);
        ItemStack six = taggedDiamonds();
        six.setCount(6);
        // Two collects give 3 + 3 = 6 diamonds in slot 1 with their tag intact, and the display
        // keeps showing the apple while no respawn time is set.
        assertEquals(describe(table(six, 1)), describe(table(inventory.m_8020_(1), 1)));
        assertTrue(display.getItemStack().m_150930_(Items.APPLE));
        Play.player.setGameMode(GameType.CREATIVE);
        inventory.selected = 0;
        NetworkHandler.sendSetRespawnTime(spot.m_20148_(), 0, 5);
        Play.host.tick(1);
        Play.player.setGameMode(GameType.SURVIVAL);
        inventory.selected = 8;
        Play.collect(spot);
        Play.collect(spot);
        // With a respawn time set, the first collect adds 3 and empties the display, and the
        // second adds nothing, so 6 + 3 = 9.
        assertEquals(9, inventory.m_8020_(1).getCount());
        assertTrue(display.getItemStack().m_41619_());
        // 100 ticks are enough for the respawn time of 0 and 5 to pass, and the apple returns to
        // the display.
        Play.host.tick(100);
        assertTrue(display.getItemStack().m_150930_(Items.APPLE));
    }

    @Test
    void aShowcaseHasNoLootTabAndRefusesTables() {
        Interaction spot = Play.place(new ItemStack(Items.APPLE), 2.5, 0.5);
        Play.clickText("Loot");
        Play.clickText("Loot spot");
        Play.text("Showcase");
        // Once the spot is a showcase, its editor has no Loot tab, and a table sent to it is not
        // stored.
        assertFalse(Play.host.gui.strings().contains("Loot"));
        NetworkHandler.sendLootTable(spot.m_20148_(), table(new ItemStack(Items.DIAMOND), 1));
        Play.host.tick(1);
        assertTrue(LootTable.readFrom(Play.display(spot)).isEmpty());
    }

    @Test
    void rollsFollowTheWeightsAndAnEmptyTableGivesNothing() {
        LootTable table = new LootTable(List.of(new LootTable.Entry(new ItemStack(Items.DIAMOND), 2),
                new LootTable.Entry(new ItemStack(Items.STONE), 0), new LootTable.Entry(new ItemStack(Items.APPLE), 1)));
        RandomSource random = RandomSource.create(7);
        int diamonds = 0;
        // Weights 2, 0 and 1 make diamond expected in 2000 of 3000 rolls; the fixed seed 7 keeps
        // the count repeatable inside the 1900 to 2100 window, and weight 0 means stone never
        // comes up.
        for (int i = 0; i < 3000; i++) {
            Item rolled = table.roll(random).getItem();
            assertTrue(rolled == Items.DIAMOND || rolled == Items.APPLE);
            if (rolled == Items.DIAMOND) diamonds++;
        }
        assertTrue(diamonds > 1900 && diamonds < 2100, diamonds + " diamonds");
        // An empty table and a table whose only weight is 0 both roll an empty stack.
        assertTrue(LootTable.EMPTY.roll(random).m_41619_());
        assertTrue(table(new ItemStack(Items.STONE), 0).roll(random).m_41619_());
    }

    @Test
    void aTableKeepsItsStacksThroughTheEntityTagAndTheNetwork() {
        LootTable table = new LootTable(List.of(new LootTable.Entry(taggedDiamonds(), 4), new LootTable.Entry(new ItemStack(Items.APPLE), 1),
                new LootTable.Entry(new ItemStack(Items.STONE), 0)));
        Display.ItemDisplay display = EntityType.f_268643_.m_20615_(Play.host.level);
        LootTable.writeTo(display, table);
        assertEquals(describe(table), describe(LootTable.readFrom(display)));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        table.write(buf);
        assertEquals(describe(table), describe(LootTable.read(buf)));
        LootTable.writeTo(display, LootTable.EMPTY);
        // Writing the empty table leaves the display with no tags at all.
        assertEquals(Set.of(), display.m_19880_());
        // A cut-off loot_table: tag reads as an empty table rather than failing.
        display.m_20049_("loot_table:{entries:[{item:");
        assertTrue(LootTable.readFrom(display).isEmpty());
    }
}
