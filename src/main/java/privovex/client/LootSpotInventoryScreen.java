/*
 * Draws the local player's inventory as a grid of 9 columns centered on screen and sends the
 * clicked slot index with selectionId through NetworkHandler.sendItemSelection, then returns to
 * the parent screen. Drawing and clicking both place cells with slotX, slotY and isOverSlot, so
 * hit areas always match drawn cells. canSelect decides for both which slots respond: an empty
 * slot only when replacing, otherwise whatever LootSpotEditorItem.canUseAsLoot allows. Slots that
 * cannot be selected still get a dark cell but show no item and no hover highlight.
 */
package privovex.client;

import java.util.UUID;

import privovex.LootSpotEditorItem;
import privovex.network.InventoryPickerPacket;
import privovex.network.NetworkHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Inventory grid for choosing the item of a new loot spot or a replacement item, with an extra clear slot when replacing. */
public final class LootSpotInventoryScreen extends Screen {
    private static final int COLUMNS = 9;
    private static final int SLOT_SIZE = 20;
    private static final int GRID_WIDTH = COLUMNS * SLOT_SIZE;
    /**
     * Grid position 44 is row 4, column 8, past the slots drawn on that row; it is never sent as a
     * slot index, EMPTY_SLOT is sent for it instead.
     */
    private static final int CLEAR_SLOT_POSITION = 44;
    private final UUID selectionId;
    private final Screen parent;
    private final boolean replacing;

    public LootSpotInventoryScreen(UUID selectionId, boolean replacing, Screen parent) {
        super(Component.m_237115_(replacing ? "gui.lootspots.select.replacement"
                : "gui.lootspots.select.creation"));
        this.selectionId = selectionId;
        this.parent = parent;
        this.replacing = replacing;
    }

    @Override
    protected void m_7856_() {
        // The cancel button sits 54 pixels below center, matching the grid's top 54 pixels above
        // center, and it leaves through m_7379_ like a completed pick.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.cancel"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 40, f_96544_ / 2 + 54, 80, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        // Closing switches back to the parent screen, whether the player cancelled or picked a
        // slot.
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(graphics);
        // The title is centered 16 pixels above the grid.
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, gridTop() - 16, 0xffffff);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        // Without a player, only the background, title and widgets are drawn.
        if (f_96541_.f_91074_ == null) {
            return;
        }
        Inventory inventory = f_96541_.f_91074_.m_150109_();
        ItemStack hovered = ItemStack.f_41583_;
        boolean emptySlotHovered = false;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            int x = slotX(slot);
            int y = slotY(slot);
            ItemStack stack = inventory.m_8020_(slot);
            boolean selectable = canSelect(stack);
            // Only selectable slots react to hover, so the tooltip logic below never sees a
            // blocked slot.
            boolean inside = selectable && isOverSlot(x, y, mouseX, mouseY);
            graphics.m_280509_(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1,
                    inside ? 0xaa666666 : 0xaa202020);
            if (selectable && !stack.m_41619_()) {
                graphics.m_280480_(stack, x + 1, y + 1);
                graphics.m_280370_(f_96547_, stack, x + 1, y + 1);
                if (inside) {
                    hovered = stack;
                }
            }
            // Empty slots are selectable only when replacing, so outside replacing this never
            // fires from the inventory loop.
            if (inside && stack.m_41619_()) {
                emptySlotHovered = true;
            }
        }
        if (replacing) {
            int x = slotX(CLEAR_SLOT_POSITION);
            int y = slotY(CLEAR_SLOT_POSITION);
            boolean inside = isOverSlot(x, y, mouseX, mouseY);
            graphics.m_280509_(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1,
                    inside ? 0xaa666666 : 0xaa202020);
            graphics.m_280637_(x, y, SLOT_SIZE - 1, SLOT_SIZE - 1, 0xff77839a);
            graphics.m_280137_(f_96547_, "∅", x + 9, y + 5, 0xffd9e1ee);
            emptySlotHovered |= inside;
        }
        // An item tooltip takes precedence over the empty-slot text.
        if (!hovered.m_41619_()) {
            graphics.m_280153_(f_96547_, hovered, mouseX, mouseY);
        } else if (emptySlotHovered) {
            graphics.m_280557_(f_96547_, Component.m_237115_("gui.lootspots.select.empty"), mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button picks anything; other buttons and clicks outside selectable cells
        // fall through to the parent handling.
        if (button == 0 && f_96541_.f_91074_ != null) {
            // The clear slot is checked first, and EMPTY_SLOT stands for it instead of an inventory index.
            if (replacing && isOverSlot(slotX(CLEAR_SLOT_POSITION), slotY(CLEAR_SLOT_POSITION), mouseX, mouseY)) {
                NetworkHandler.sendItemSelection(selectionId, InventoryPickerPacket.EMPTY_SLOT);
                m_7379_();
                return true;
            }
            Inventory inventory = f_96541_.f_91074_.m_150109_();
            for (int slot = 0; slot < inventory.m_6643_(); slot++) {
                // The first slot that is both under the mouse and selectable wins; a click on a
                // blocked slot falls through.
                if (isOverSlot(slotX(slot), slotY(slot), mouseX, mouseY) && canSelect(inventory.m_8020_(slot))) {
                    NetworkHandler.sendItemSelection(selectionId, slot);
                    m_7379_();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean canSelect(ItemStack stack) {
        return stack.m_41619_() ? replacing : LootSpotEditorItem.canUseAsLoot(stack);
    }

    private int gridTop() {
        return f_96544_ / 2 - 54;
    }

    private int slotX(int slot) {
        // The column is slot % 9, and the grid is centered horizontally; for example, a
        // 320-pixel-wide screen starts at 70, so slot 10 (column 1) sits at x 90.
        return (f_96543_ - GRID_WIDTH) / 2 + slot % COLUMNS * SLOT_SIZE;
    }

    /** Puts the hotbar row below the three main inventory rows, with a small gap before it and the rows after it. */
    private int slotY(int slot) {
        int row = slot / COLUMNS;
        if (row < 4) {
            // Rows 0 to 3 rotate so row 0 goes last: row 0 becomes 3, row 1 becomes 0 and row 3
            // becomes 2; rows from 4 on keep their index.
            row = (row + 3) % 4;
        }
        // Every row from 3 on is shifted down 4 pixels; for example, slot 4 moves to row 3 at
        // gridTop + 64, and slot 40 stays on row 4 at gridTop + 84.
        return gridTop() + row * SLOT_SIZE + (row >= 3 ? 4 : 0);
    }

    private static boolean isOverSlot(int x, int y, double mouseX, double mouseY) {
        // The hit area is the 19x19 drawn fill, so the 1-pixel gap between cells belongs to no
        // slot.
        return mouseX >= x && mouseX < x + SLOT_SIZE - 1
                && mouseY >= y && mouseY < y + SLOT_SIZE - 1;
    }
}
