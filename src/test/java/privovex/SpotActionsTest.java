/*
 * Drives the adjust screen's copy, paste, delete and type buttons the way a player would, then
 * checks display transforms, hitbox size, respawn ticks, loot tables and chat. Each test starts
 * from Play.reset with a freshly placed spot. The clipboard lives for the whole process, so the
 * method orderer runs the paste test first, while nothing has been copied yet.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** J8 (copy and paste), J9 (delete) and J11 (switch type), each through the adjust screen's buttons. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpotActionsTest {
    @BeforeAll
    static void start() throws Exception {
        Play.start(null);
    }

    @BeforeEach
    void reset() {
        Play.reset();
    }

    /**
     * A one-entry table of the item. tableOn compares tables through their NBT text, so tables
     * with the same contents give the same string.
     */
    private static LootTable tableOf(Item item) {
        return new LootTable(List.of(new LootTable.Entry(new ItemStack(item), 3)));
    }

    private static String tableOn(Interaction spot) {
        return LootTable.readFrom(Play.display(spot)).toNbt().toString();
    }

    /** Runs first: the clipboard is kept for the whole process. */
    @Test
    @Order(1)
    void pasteGivesAnotherSpotTheCopiedSettingsAndReopensTheEditor() {
        Interaction source = Play.place(new ItemStack(Items.DIAMOND), 0.5, 2.5);
        // Pasting before any copy only adds "Nothing copied yet" to chat, the second of the five
        // messages checked below.
        Play.clickText("Paste");
        Display.ItemDisplay copied = Play.display(source);
        SpotAdjustment.applyRotation(copied, 45, 0, 0);
        SpotAdjustment.applyScale(copied, new Vector3f(2));
        SpotAdjustment.resizeInteractionForScale(source, copied, new Vector3f(2));
        // One minute is stored as 1200 ticks, which the pasted spot must read back.
        SpotAdjustment.applyRespawnTime(source, Play.host.level, 1, 0);
        LootTable.writeTo(copied, tableOf(Items.APPLE));
        Play.clickText("Copy");
        Interaction target = Play.place(new ItemStack(Items.STONE), 2.5, 0.5);
        Play.clickText("Paste");

        // Rotation, scale, hitbox size, respawn time and the apple table all carry over to the
        // stone spot.
        Display.ItemDisplay pasted = Play.display(target);
        assertEquals(copied.leftRotation(), pasted.leftRotation());
        assertEquals(new Vector3f(2), pasted.scale());
        assertEquals(HitboxUtil.sizeFor(2), target.getWidth());
        assertEquals(HitboxUtil.sizeFor(2), target.getHeight());
        assertEquals(1200, SpotAdjustment.readRespawnTicks(target));
        assertEquals(tableOn(source), tableOn(target));
        assertEquals(List.of("Loot spot created", "Nothing copied yet", "Loot spot copied", "Loot spot created",
                "Loot spot pasted"), Play.chat());
        // The Scale tab then shows 2, so the reopened editor reads the pasted scale.
        Play.clickText("Scale");
        Play.text("2");
    }

    @Test
    void showcasesKeepTheirLootAndGiveNoneAndSpotsWithoutDisplayAreRefused() {
        Interaction showcase = Play.place(new ItemStack(Items.DIAMOND), 0.5, 2.5);
        LootTable.writeTo(Play.display(showcase), tableOf(Items.GOLD_INGOT));
        String gold = tableOn(showcase);
        // The type button turns this first spot into a showcase, on the screen that Play.place
        // left open.
        Play.clickText("Loot spot");
        Interaction lootSpot = Play.place(new ItemStack(Items.STONE), 2.5, 0.5);
        LootTable.writeTo(Play.display(lootSpot), tableOf(Items.APPLE));
        // The loot spot's settings are copied and pasted onto the showcase, which keeps its gold
        // table.
        Play.clickText("Copy");
        Play.host.interact(Play.player, showcase);
        Play.clickText("Paste");
        assertEquals(gold, tableOn(showcase));
        // Copying from the showcase and pasting onto the loot spot leaves the loot spot with an
        // empty table, because a showcase passes on no loot.
        Play.clickText("Copy");
        Play.host.interact(Play.player, lootSpot);
        Play.clickText("Paste");
        assertTrue(LootTable.readFrom(Play.display(lootSpot)).isEmpty());

        // With the loot spot's display removed, copy and paste each refuse with the same chat
        // message.
        Play.display(lootSpot).m_146870_();
        Play.player.messages.clear();
        Play.clickText("Copy");
        Play.clickText("Paste");
        assertEquals(List.of("This loot spot has no item display", "This loot spot has no item display"), Play.chat());
    }

    @Test
    void deleteRemovesTheSpotGivesItsItemBackAndDropsItsRespawn() {
        Interaction stocked = Play.place(new ItemStack(Items.DIAMOND), 0.5, 2.5);
        Interaction looted = Play.place(new ItemStack(Items.APPLE), 2.5, 0.5);
        Inventory inventory = Play.player.m_150109_();
        // Slot 9 held the apple that Play.place left there. Clearing it lets the inventory check
        // below show that the looted spot gives nothing back.
        inventory.setItem(9, ItemStack.f_41583_);
        looted.m_20049_("looted");
        // A one-second respawn, or 20 ticks, is set on the looted spot. The 40 ticks waited below
        // outlast it, so no respawn can bring anything back after deletion.
        SpotAdjustment.applyRespawnTime(looted, Play.host.level, 0, 1);
        // Delete on the open screen closes it.
        Play.clickText("Delete");
        assertNull(Play.host.client.f_91080_);
        Play.host.interact(Play.player, stocked);
        Play.clickText("Delete");
        Play.host.tick(40);

        // Only the player is left, so both spots and their displays are gone. The inventory holds
        // just the editor and the diamond returned by the stocked spot.
        assertEquals(List.of(Play.player), Play.host.level.getEntities());
        assertEquals(List.of(PrivoVex.EDITOR.get(), Items.DIAMOND), IntStream.range(0, inventory.m_6643_())
                .mapToObj(inventory::m_8020_).filter(stack -> !stack.m_41619_()).map(ItemStack::getItem).toList());
        assertEquals("Loot spot removed", Play.lastChat());
    }

    @Test
    void theTypeButtonSwitchesBetweenLootSpotAndShowcase() {
        Interaction spot = Play.place(new ItemStack(Items.DIAMOND), 0.5, 2.5);
        // The button's label names the current type. After the switch no "Loot" string is drawn,
        // and isShowcase agrees.
        Play.clickText("Loot spot");
        Play.text("Showcase");
        assertFalse(Play.host.gui.strings().contains("Loot"));
        assertTrue(ItemDisplayInteractHandler.isShowcase(spot));
        Play.clickText("Showcase");
        Play.text("Loot");
        assertFalse(ItemDisplayInteractHandler.isShowcase(spot));
    }
}
