/*
 * Opens the placement picker by using the held editor on a block top and clicks its hotbar slots.
 * It then checks the spot this creates, the editor screen opened on an existing spot, replacing or
 * clearing a spot's item, and the server's checks on each selection. Click positions come from the
 * picker's layout formula, and ids come from its private selectionId field, read by reflection, so
 * LootSpotPlacement.selectItem can be called directly with chosen slots and ids.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import privovex.client.LootSpotAdjustScreen;
import privovex.client.LootSpotInventoryScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/** J3 (create a spot through the picker), J4 (open the editor on a spot), J10 (replace its item) and the picker's rules. */
class PlacementTest {
    @BeforeAll
    static void start() throws Exception {
        Play.start(null);
    }

    @BeforeEach
    void reset() {
        Play.reset();
    }

    private static Inventory inventory() {
        return Play.player.m_150109_();
    }

    private static Screen screen() {
        return Play.host.client.f_91080_;
    }

    /** The editor right-clicks the top of the block under (x, 65, z). */
    private static void openPickerAt(double x, double z) {
        // The block clicked is the one at y 64, and the hit point lies on its top face at y 65.
        Play.host.useItemOn(Play.player, BlockPos.containing(x, 64, z), new Vec3(x, 65, z));
    }

    /** Clicks a hotbar slot where the picker puts it (slotX/slotY: the hotbar is row 3, 4 px lower). */
    private static void clickHotbarSlot(int slot) {
        // For a 320-wide screen, slot 1 is clicked at x (320-180)/2 + 20 + 5 = 95; y is 64 px
        // below the picker's top at height/2 - 54, plus 5 to land inside the slot.
        Play.host.click((screen().f_96543_ - 180) / 2 + slot * 20 + 5, screen().f_96544_ / 2 - 54 + 64 + 5);
    }

    private static List<String> drawnItems() {
        Play.host.frame();
        return Play.host.gui.marks.stream().map(GuiGraphics.Mark::item).filter(i -> i != null).map(ItemStack::toString).toList();
    }

    private static UUID pickerId() throws Exception {
        Field id = LootSpotInventoryScreen.class.getDeclaredField("selectionId");
        id.setAccessible(true);
        // selectItem accepts only this id, as the selection test shows with a random one.
        return (UUID) id.get(screen());
    }

    /** Opens the editor's tab and checks it shows this run of text. */
    private static void assertShows(String tab, String text) {
        Play.clickText(tab);
        Play.host.frame();
        String shown = String.join(" ", Play.host.gui.strings());
        assertTrue(shown.contains(text), shown);
    }

    @Test
    void theEditorOnABlockPlacesASpotHoldingACopyOfThePickedStack() {
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 3);
        inventory().setItem(1, diamonds);
        openPickerAt(2.5, 1.25);
        Play.text("Choose the item for the new loot spot");
        // Only the diamonds are drawn, so slot 0 and the empty slots are not offered.
        assertEquals(List.of("3 minecraft:diamond"), drawnItems());
        // Clicking slot 0 and the empty slot 2 places nothing and leaves the picker open.
        clickHotbarSlot(0);
        clickHotbarSlot(2);
        assertInstanceOf(LootSpotInventoryScreen.class, screen());
        Play.clickText("Cancel");
        assertNull(screen());
        assertTrue(Play.spots().isEmpty());

        openPickerAt(2.5, 1.25);
        clickHotbarSlot(1);
        Interaction spot = Play.spots().get(0);
        Display.ItemDisplay display = Play.display(spot);
        assertTrue(display.m_19880_().contains("put_item"));
        // The display sits 0.12 above the block top, at the clicked x and z.
        assertEquals("(2.5, 65.12, 1.25)", display.m_20182_().toString());
        assertEquals("3 minecraft:diamond", display.getItemStack().toString());
        assertEquals("3 minecraft:diamond", ItemDisplayInteractHandler.currentItem(spot, display).toString());
        // The spot holds a copy, so the player's slot 1 still has all 3 diamonds.
        assertEquals(3, inventory().m_8020_(1).getCount());
        float size = HitboxUtil.sizeFor(1);
        assertEquals(size, spot.getWidth());
        assertEquals(size, spot.getHeight());
        // The click box is sized for scale 1, and its position is derived from the display height
        // 65.12 and that size.
        assertEquals(new Vec3(2.5, HitboxUtil.interactionY(65 + 0.12, size), 1.25).toString(), spot.m_20182_().toString());
        // One lootspots_pair: tag shared by both entities links the spot to its display.
        List<String> pair = spot.m_19880_().stream().filter(t -> t.startsWith("lootspots_pair:")).toList();
        assertEquals(1, pair.size());
        assertTrue(display.m_19880_().contains(pair.get(0)));
        assertEquals("Loot spot created", Play.lastChat());
        assertInstanceOf(LootSpotAdjustScreen.class, screen());
        assertEquals(List.of("3 minecraft:diamond"), drawnItems());
    }

    @Test
    void rightClickingASpotOpensTheEditorOnItsStateAndAnUnlinkedSpotAnswersNoDisplay() {
        Interaction spot = Play.place(new ItemStack(Items.APPLE, 2), 1.5, 0.5);
        Display.ItemDisplay display = Play.display(spot);
        Vec3 origin = SpotAdjustment.placementOrigin(display);
        // The display is moved 1.25 along x and -0.5 along z from its saved origin, which the Move
        // tab reads back as its offset.
        display.m_6034_(origin.f_82479_ + 1.25, origin.f_82480_, origin.f_82481_ - 0.5);
        SpotAdjustment.setPlacementOrigin(display, origin);
        SpotAdjustment.applyRotation(display, 45, 15, 5);
        SpotAdjustment.applyScale(display, new Vector3f(2, 1.5f, 0.5f));
        SpotAdjustment.applyRespawnTime(spot, Play.host.level, 1, 30);
        LootTable.writeTo(display, new LootTable(List.of(new LootTable.Entry(new ItemStack(Items.STONE), 3))));
        Play.host.client.m_91152_(null);

        Play.host.interact(Play.player, spot);
        assertEquals(List.of("2 minecraft:apple"), drawnItems());
        assertShows("Move", "Loot 1.25 0 -0.5 Reset");
        // The R tab lists the rotation's second argument first, so applyRotation(45, 15, 5) shows
        // 15 45 5.
        assertShows("R", "Loot 15 45 5 Reset");
        assertShows("Scale", "Loot 2 1.5 0.5 Reset");
        assertShows("Time", "Loot 1 30 Reset");
        // The table's single stone entry has weight 3, which is the whole total, so it shows 100%.
        assertShows("Loot", "Stone 3 100%");
        assertShows("Loot", "Loot spot");
        spot.m_20049_("lootspots_showcase");
        Play.host.client.m_91152_(null);
        Play.host.interact(Play.player, spot);
        // With the lootspots_showcase tag, the tab row now ends at Time, since the Loot tab is
        // gone.
        assertShows("Move", "Time 1.25 0 -0.5 Reset");
        assertShows("Move", "Showcase");

        // Once the display is removed, the spot answers with a chat message and opens no screen.
        display.m_146870_();
        Play.host.client.m_91152_(null);
        Play.host.interact(Play.player, spot);
        assertEquals("This loot spot has no item display", Play.lastChat());
        assertNull(screen());
    }

    @Test
    void sneakingOrTheItemButtonReplacesTheSpotsItemOrClearsIt() {
        ItemStack apple = new ItemStack(Items.APPLE);
        Interaction spot = Play.place(new ItemStack(Items.GOLD_INGOT, 2), 1.5, 0.5);
        Display.ItemDisplay display = Play.display(spot);
        inventory().setItem(11, apple);
        Play.host.client.m_91152_(null);
        Play.player.setShiftKeyDown(true);
        // Sneaking while right-clicking opens the replace picker instead of the editor.
        Play.host.interact(Play.player, spot);
        Play.text("Choose the new item for this loot spot");
        Play.clickItem(apple);
        // The new item is a single apple, while the apple in slot 11 stays in the inventory, as
        // checked at the end.
        assertEquals("1 minecraft:apple", display.getItemStack().toString());
        assertEquals(4, inventory().m_8020_(9).getCount());
        assertEquals("Loot spot item replaced", Play.lastChat());
        assertInstanceOf(LootSpotAdjustScreen.class, screen());

        Screen editor = screen();
        // The looted and respawn tags set here must be removed when the item is cleared.
        spot.m_20049_("looted");
        spot.m_20049_("respawn_at_900");
        Play.clickItem(apple);
        // Cancel in a picker opened from the item button returns to the same editor screen
        // instance.
        Play.clickText("Cancel");
        assertSame(editor, screen());
        Play.clickItem(apple);
        Play.clickText("∅");
        assertEquals("Loot spot item cleared", Play.lastChat());
        assertTrue(display.getItemStack().m_41619_());
        // Clearing keeps only the put_item tag among the put_ and item_data: tags.
        assertEquals(List.of("put_item"), display.m_19880_().stream().filter(t -> t.startsWith("put_") || t.startsWith("item_data:")).toList());
        assertFalse(spot.m_19880_().stream().anyMatch(t -> t.equals("looted") || t.startsWith("respawn_at_")));
        assertEquals(1, inventory().m_8020_(11).getCount());
        assertSame(editor, screen());
    }

    @Test
    void aSelectionIsSingleUseAndTakesOnlyARealSlotHoldingLoot() throws Exception {
        inventory().setItem(9, new ItemStack(Items.DIAMOND, 3));
        // Slots 0, 1 and -1 are answered with a chat message, while 41 and -2 get no reply at all;
        // none of them places a spot.
        for (int slot : new int[] {0, 1, -1, 41, -2}) {
            openPickerAt(1.5, 0.5);
            LootSpotPlacement.selectItem(Play.player, pickerId(), slot);
            assertEquals(slot >= -1 && slot <= 1 ? "That item cannot be used as loot" : null, Play.lastChat());
            Play.player.messages.clear();
        }
        openPickerAt(1.5, 0.5);
        UUID id = pickerId();
        // A random id places nothing; the picker's id places one spot, and using it a second time
        // adds none.
        LootSpotPlacement.selectItem(Play.player, UUID.randomUUID(), 9);
        assertTrue(Play.spots().isEmpty());
        LootSpotPlacement.selectItem(Play.player, id, 9);
        LootSpotPlacement.selectItem(Play.player, id, 9);
        assertEquals(1, Play.spots().size());
    }

    @Test
    void nothingIsPlacedOrReplacedForAPlayerWithoutTheEditorOrOutOfReach() {
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 3);
        inventory().setItem(1, diamonds);
        // Three placements are tried and refused: with slot 1 held instead of the editor, in
        // survival mode, and at x 5.5, out of reach.
        openPickerAt(1.5, 0.5);
        inventory().selected = 1;
        Play.clickItem(diamonds);
        inventory().selected = 0;
        openPickerAt(1.5, 0.5);
        Play.player.setGameMode(GameType.SURVIVAL);
        Play.clickItem(diamonds);
        Play.player.setGameMode(GameType.CREATIVE);
        openPickerAt(5.5, 0.5);
        Play.clickItem(diamonds);
        assertTrue(Play.spots().isEmpty());

        Interaction spot = Play.place(new ItemStack(Items.APPLE), 1.5, 0.5);
        Play.host.client.m_91152_(null);
        Play.player.setShiftKeyDown(true);
        Play.host.interact(Play.player, spot);
        // Moving to x 8.5 after opening the replace picker puts the spot out of reach, so the pick
        // leaves the apple in place.
        Play.player.m_6034_(8.5, 65, 0.5);
        Play.clickItem(diamonds);
        assertEquals("1 minecraft:apple", Play.display(spot).getItemStack().toString());
    }
}
