/*
 * Plays respawning loot spots end to end through Play's shared host. Each test places a spot
 * through the editor, then drives the TIME tab, collects the item as a survival player, ticks the
 * world and checks the display's stack and the spot's tags. The helpers read state the same way in
 * every test: count sums one item over the 36 main inventory slots, and shows treats a non-empty
 * display stack as an item ready to loot. The last test calls SpotAdjustment directly to pin the
 * respawn-time bounds.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;

/** J6 (respawn time), J12 (collecting), J13 (respawning), J17 (linking) and the respawn-time rules. */
class RespawnTest {
    /**
     * One host serves the whole class, so the game starts once and no common config file is
     * written.
     */
    @BeforeAll
    static void start() throws Exception {
        Play.start(null);
    }

    /**
     * Each test starts from an empty world, so entities, inventory, chat or a screen left by an
     * earlier test cannot change the counts or chat checked here.
     */
    @BeforeEach
    void reset() {
        Play.reset();
    }

    /** In the TIME tab: clicks the seconds box, clears it, types the value and presses Enter. */
    private static void enterSeconds(String value) {
        // The box is found 15 pixels below its drawn label, so the TIME tab must already be open,
        // or Play.text fails with an AssertionError.
        GuiGraphics.Mark label = Play.text("Seconds");
        Play.host.click(label.x() + 2, label.y() + 15);
        Play.host.key(269);
        Play.host.key(259);
        Play.host.key(259);
        Play.host.type(value);
        Play.host.key(257);
    }

    /** A survival player with an empty main hand, the screen closed. */
    private static void survival() {
        // The key press closes the adjust screen that Play.place leaves open, before the game mode
        // changes.
        Play.host.key(256);
        Play.player.setGameMode(GameType.SURVIVAL);
        // Slot 1 is empty after Play.reset, which fills only slot 0 with the editor, and
        // Play.place uses slot 9, so the main hand holds nothing.
        Play.player.m_150109_().selected = 1;
    }

    private static int count(ItemStack like) {
        Inventory inventory = Play.player.m_150109_();
        int count = 0;
        // Only the 36 main slots are counted, so armour and offhand stacks never add to the total.
        for (int slot = 0; slot < 36; slot++) {
            if (ItemStack.isSameItemSameTags(inventory.m_8020_(slot), like)) count += inventory.m_8020_(slot).getCount();
        }
        return count;
    }

    private static boolean shows(Interaction spot) {
        // A collected spot's display holds an empty stack until it respawns, so this reads as
        // whether the item is back.
        return !Play.display(spot).getItemStack().m_41619_();
    }

    @Test
    void theTimeTabStoresResetsAndFlagsTheRespawnTime() {
        // Five seconds becomes the tag respawn_time_100, since the time is kept in ticks at 20 per
        // second.
        Interaction spot = Play.place(new ItemStack(Items.DIAMOND), 2.5, 0.5);
        Play.clickText("Time");
        enterSeconds("5");
        assertTrue(spot.m_19880_().contains("respawn_time_100"));
        // The packet count taken before the bad entry lets the next assert show that 75 seconds is
        // refused on the client without sending anything.
        int sent = SimpleChannel.sentToServer();
        enterSeconds("75");
        assertEquals(sent, SimpleChannel.sentToServer());
        Play.host.frame();
        // Joining every drawn string finds the error message wherever the screen placed it.
        assertTrue(String.join(" ", Play.host.gui.strings()).contains("Invalid time"));
        assertTrue(spot.m_19880_().contains("respawn_time_100"));
        Play.clickText("Reset");
        // Reset removes the tag instead of writing a zero time.
        assertTrue(spot.m_19880_().stream().noneMatch(tag -> tag.startsWith("respawn_time_")));
    }

    @Test
    void anEmptyHandCollectsTheItemOnceTheRingIsReady() {
        Interaction spot = Play.place(new ItemStack(Items.DIAMOND), 2.5, 0.5);
        survival();
        int before = count(new ItemStack(Items.DIAMOND));
        // Without the client's ready report, the right-click still returns SUCCESS but hands out
        // nothing, as the unchanged count shows.
        assertEquals(InteractionResult.SUCCESS, Play.host.interact(Play.player, spot));
        assertEquals(before, count(new ItemStack(Items.DIAMOND)));
        assertTrue(shows(spot));
        // Play.collect sends the ready packet and waits one tick before interacting, which is what
        // lets this right-click pay out.
        Play.collect(spot);
        assertEquals(before + 1, count(new ItemStack(Items.DIAMOND)));
        assertFalse(shows(spot));
        // The looted tag marks the spot as emptied, so the second collect below gives no second
        // diamond.
        assertTrue(spot.m_19880_().contains("looted"));
        Play.collect(spot);
        assertEquals(before + 1, count(new ItemStack(Items.DIAMOND)));
    }

    @Test
    void creativeOrFullHandsPassAndWhatDoesNotFitIsDropped() {
        // A stack of 100 diamonds lets the overflow case split it: 64 fit in the one free slot and
        // 36 drop.
        Interaction spot = Play.place(new ItemStack(Items.DIAMOND, 100), 2.5, 0.5);
        Play.host.key(256);
        // A creative player with an empty hand passes, so the item stays on display.
        Play.player.m_150109_().selected = 1;
        Play.collect(spot);
        assertTrue(shows(spot));
        survival();
        // A survival player holding the editor in slot 0 is passed over as well.
        Play.player.m_150109_().selected = 0;
        Play.collect(spot);
        assertTrue(shows(spot));
        Play.player.m_150109_().selected = 1;
        // Full stone stacks in every other main slot, including slot 9 where Play.place put the
        // diamonds, leave only slot 1 free.
        for (int slot = 0; slot < 36; slot++) {
            if (slot != 1) Play.player.m_150109_().setItem(slot, new ItemStack(Items.STONE, 64));
        }
        Play.collect(spot);
        assertEquals(64, count(new ItemStack(Items.DIAMOND)));
        // The 36 left over drop as one item entity at the player's x and z.
        ItemEntity dropped = (ItemEntity) Play.host.level.getEntities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        assertEquals(36, dropped.getItem().getCount());
        assertEquals(Play.player.m_20185_(), dropped.m_20185_());
        assertEquals(Play.player.m_20189_(), dropped.m_20189_());
    }

    @Test
    void aCollectedSpotComesBackOnTimeAfterAReloadAndACopyWaitsItsFullTime() {
        Interaction spot = Play.place(new ItemStack(Items.DIAMOND), 2.5, 0.5);
        Play.clickText("Time");
        enterSeconds("5");
        survival();
        // Five seconds is 100 ticks. Play.collect spends its one tick before the right-click, so
        // the count below starts at the interaction.
        Play.collect(spot);
        // After 99 ticks the display is still empty. The 100th tick restores it and clears looted.
        Play.host.tick(99);
        assertFalse(shows(spot));
        Play.host.tick(1);
        assertTrue(shows(spot));
        assertFalse(spot.m_19880_().contains("looted"));

        Play.collect(spot);
        Play.host.tick(50);
        // A reload halfway through, at 50 ticks, must keep the timer, so the spot comes back after
        // the remaining 50. The reloaded spot is a new entity and has to be fetched again.
        Play.host.reloadEntities(Play.host.level);
        spot = Play.spots().get(0);
        Play.host.tick(49);
        assertFalse(shows(spot));
        Play.host.tick(1);
        assertTrue(shows(spot));

        Play.collect(spot);
        Play.host.tick(40);
        // The box around the spot at x 2.5, z 0.5 copies it and its display three blocks along z,
        // 40 ticks into the original's wait.
        List<Entity> copies = Play.host.copyEntities(Play.host.level, new AABB(2, 64, 0, 3, 67, 1), new Vec3(0, 0, 3));
        Interaction copy = (Interaction) copies.stream().filter(Interaction.class::isInstance).findFirst().orElseThrow();
        Entity copiedDisplay = copies.stream().filter(Display.ItemDisplay.class::isInstance).findFirst().orElseThrow();
        // After 60 more ticks the original reaches its 100. The copy has waited only 60 and needs
        // 40 more, checked as 39 and then 1.
        Play.host.tick(60);
        assertTrue(shows(spot));
        Play.host.tick(39);
        assertFalse(shows(copy));
        Play.host.tick(1);
        assertTrue(shows(copy));
        // The copy must be linked to the copied display, not to the original's.
        assertSame(copiedDisplay, Play.display(copy));
    }

    @Test
    void legacyAndUnlinkedSpotsFindTheirNearestDisplayAndAreRebound() {
        // Three spots side by side at x 2.5, 3.5 and 4.5 lose their pair tags, so each can be
        // linked another way: spot 0 by a shared spot_id tag, spot 1 by a linked_display tag
        // naming its display, and spot 2 by nothing, leaving it to the nearest display.
        Interaction[] spots = new Interaction[3];
        Display.ItemDisplay[] displays = new Display.ItemDisplay[3];
        for (int i = 0; i < 3; i++) {
            spots[i] = Play.place(new ItemStack(Items.DIAMOND), 2.5 + i, 0.5);
            displays[i] = Play.display(spots[i]);
            for (Entity entity : new Entity[] {spots[i], displays[i]}) entity.m_19880_().removeIf(tag -> tag.startsWith("lootspots_pair:"));
        }
        spots[0].m_20049_("spot_id:7");
        displays[0].m_20049_("spot_id:7");
        spots[1].m_20049_("linked_display:" + displays[1].m_20148_());
        // Interacting rebinds each spot. Afterwards its only colon tag, apart from the respawn
        // ones, must be a lootspots_pair tag naming both UUIDs, which the display carries too, so
        // the old link tags are gone.
        for (int i = 2; i >= 0; i--) {
            Play.host.interact(Play.player, spots[i]);
            String pair = "lootspots_pair:" + spots[i].m_20148_() + ":" + displays[i].m_20148_();
            assertEquals(List.of(pair), spots[i].m_19880_().stream().filter(tag -> tag.contains(":") && !tag.startsWith("respawn")).toList());
            assertTrue(displays[i].m_19880_().contains(pair));
        }
        // Spot 0 loses its display while still paired. Spot 2 is unpaired and its display is
        // raised to y 66.72, above the 65.12 where a placed display stands, so neither spot finds
        // a display and both report it in chat.
        displays[0].m_146870_();
        for (Entity entity : new Entity[] {spots[2], displays[2]}) entity.m_19880_().removeIf(tag -> tag.startsWith("lootspots_pair:"));
        displays[2].m_6034_(4.5, 66.72, 0.5);
        Play.player.messages.clear();
        Play.host.interact(Play.player, spots[0]);
        Play.host.interact(Play.player, spots[2]);
        assertEquals(List.of("This loot spot has no item display", "This loot spot has no item display"), Play.chat());
    }

    @Test
    void respawnTimeBoundsAndWholeSecondReading() {
        // A bare interaction entity, never added to the level, is enough to test the tag written
        // by applyRespawnTime(spot, level, minutes, seconds).
        Interaction spot = EntityType.f_271243_.m_20615_(Play.host.level);
        // 1789569 minutes and 42 seconds is 107374182 seconds, or 2147483640 ticks, which fits
        // under Integer.MAX_VALUE. One more second gives 2147483660 ticks and is refused.
        assertTrue(SpotAdjustment.applyRespawnTime(spot, Play.host.level, 1789569, 42));
        assertTrue(spot.m_19880_().contains("respawn_time_2147483640"));
        assertFalse(SpotAdjustment.applyRespawnTime(spot, Play.host.level, 1789569, 43));
        // These are refused too: 1789570 minutes (2147484000 ticks), negative minutes, and 60
        // seconds. Each refusal leaves the earlier tag in place.
        assertFalse(SpotAdjustment.applyRespawnTime(spot, Play.host.level, 1789570, 0));
        assertFalse(SpotAdjustment.applyRespawnTime(spot, Play.host.level, -1, 0));
        assertFalse(SpotAdjustment.applyRespawnTime(spot, Play.host.level, 0, 60));
        assertTrue(spot.m_19880_().contains("respawn_time_2147483640"));
        spot.m_19880_().clear();
        // 1250 ticks is 62.5 seconds, read back as 1 minute and 2 seconds with the half second
        // dropped.
        spot.m_20049_("respawn_time_1250");
        assertArrayEquals(new int[] {1, 2}, SpotAdjustment.readRespawnTime(spot));
    }
}
