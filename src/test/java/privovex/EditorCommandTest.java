/*
 * Runs the lootspots editor command as the player and checks its return value, the inventory and
 * the chat reply for an op, a full inventory and a non-op. It then checks the editor's creative
 * tab entries and tooltip, and that each editor tab draws translated text; Play.start(null) starts
 * the game with no config text.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistry;

/** J1 (the editor command) and J2 (creative tabs and tooltip). */
class EditorCommandTest {
    @BeforeAll
    static void start() throws Exception {
        Play.start(null);
    }

    @BeforeEach
    void reset() {
        Play.reset();
        // Slot 0 starts each test empty, so the first editor given lands there and editors()
        // counts only what the command handed out.
        Play.player.m_150109_().setItem(0, ItemStack.f_41583_);
    }

    /**
     * Adds up the counts of editor stacks across every slot the inventory reports, so two single
     * editors count as 2.
     */
    private int editors() {
        Inventory inventory = Play.player.m_150109_();
        int count = 0;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(PrivoVex.EDITOR.get())) count += inventory.m_8020_(slot).getCount();
        }
        return count;
    }

    @Test
    void anOpIsGivenOneEditorEachTime() {
        assertEquals(1, Play.host.command(Play.player, "lootspots editor"));
        assertEquals(1, editors());
        assertEquals("You received a Loot Spot Editor", Play.lastChat());
        // A second run puts another editor in slot 1 instead of stacking it in slot 0, which
        // agrees with the maximum stack size of 1 checked below.
        Play.host.command(Play.player, "lootspots editor");
        Inventory inventory = Play.player.m_150109_();
        assertEquals(1, inventory.m_8020_(0).getCount());
        assertTrue(inventory.m_8020_(1).m_150930_(PrivoVex.EDITOR.get()));
    }

    @Test
    void aFullInventoryGetsNothing() {
        // Full stacks of stone in all 36 slots leave no room, so the command returns 0.
        for (int slot = 0; slot < 36; slot++) Play.player.m_150109_().setItem(slot, new ItemStack(Items.STONE, 64));
        assertEquals(0, Play.host.command(Play.player, "lootspots editor"));
        assertEquals(0, editors());
        assertEquals("Your inventory is full", Play.lastChat());
    }

    @Test
    void aNonOpCannotRunIt() {
        // Level 1 is below what the command needs; the finally block restores 4 so a failed assert
        // does not leave later tests without op.
        Play.player.permissionLevel = 1;
        try {
            assertEquals(0, Play.host.command(Play.player, "lootspots editor"));
        } finally {
            Play.player.permissionLevel = 4;
        }
        assertEquals(0, editors());
        assertEquals("Unknown or incomplete command, see below for error", Play.lastChat());
    }

    @Test
    void theEditorIsInBothTabsWithItsTooltip() {
        List<ItemStack> tools = Play.host.creativeTab(CreativeModeTabs.f_256869_);
        assertTrue(tools.stream().anyMatch(s -> s.m_150930_(PrivoVex.EDITOR.get())));
        // The mod's own tab, keyed lootspots:main, must list the editor as its only item and use
        // it as its icon.
        ResourceKey<CreativeModeTab> own = ResourceKey.create(Registries.f_279569_, new ResourceLocation("lootspots", "main"));
        List<ItemStack> main = Play.host.creativeTab(own);
        assertEquals(1, main.size());
        assertTrue(main.get(0).m_150930_(PrivoVex.EDITOR.get()));
        CreativeModeTab tab = ForgeRegistry.of(Registries.f_279569_).getValue(own.location());
        assertTrue(tab.getIconItem().m_150930_(PrivoVex.EDITOR.get()));
        assertEquals("Loot Spots", tab.getDisplayName().getString());
        assertEquals(1, main.get(0).getMaxStackSize());
        assertEquals(List.of("Loot Spot Editor", "Right-click a block to place a loot spot", "Right-click a loot spot to edit it",
                        "Sneak + right-click a loot spot to replace its item"),
                main.get(0).getTooltipLines(Play.player, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }

    @Test
    void theEditorScreensShowEnglishTexts() {
        Play.player.m_150109_().setItem(0, new ItemStack(PrivoVex.EDITOR.get()));
        Play.place(new ItemStack(Items.DIAMOND), 2.5, 0.5);
        // A string still containing gui.lootspots. would be a translation key drawn as raw text;
        // the failure message names the tab and everything drawn.
        for (String tab : List.of("Move", "R", "Scale", "Time", "Loot")) {
            Play.clickText(tab);
            Play.host.frame();
            assertTrue(Play.host.gui.strings().stream().noneMatch(s -> s.contains("gui.lootspots.")), tab + ": " + Play.host.gui.strings());
        }
    }
}
