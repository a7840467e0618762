/*
 * Client-side editor screen for one loot spot, tied to the interaction and display ids from an
 * OpenLootSpotMenuPacket. loadMenu copies the packet's position, rotation, scale, respawn time,
 * showcase flag, item and loot entries into fields, and buildWidgets lays out mode tabs, per-mode
 * controls and a bottom action row from that state. Edits leave through NetworkHandler: transform
 * values via updateTransform, respawn time via sendRespawnTime, loot entries via pushLootTable,
 * and copy, paste, delete, item and type actions via sendAction. In MOVE, ROTATE and SCALE,
 * projectGizmo projects handles into screen space and mouse drags on them are turned into axis
 * values.
 */
package privovex.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import privovex.LootSpotEditorItem;
import privovex.LootTable;
import privovex.network.AdjustTransformPacket;
import privovex.network.LootSpotActionPacket;
import privovex.network.NetworkHandler;
import privovex.network.OpenLootSpotMenuPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Keeps a local copy of the spot's editable state so boxes and gizmo update at once; refresh
 * replaces that copy from a newer packet for the same interaction.
 */
public class LootSpotAdjustScreen extends Screen {
    /**
     * The item picker lays out at most 9 × 5 = 45 inventory choices; later ones are neither drawn
     * nor clickable.
     */
    private static final int PICKER_COLUMNS = 9;
    private static final int PICKER_ROWS = 5;
    /**
     * One box per axis, created by buildWidgets only in transform modes; refreshFields and
     * applyFields index it by axis 0 to 2, so they must run after those boxes exist.
     */
    private final EditBox[] fields = new EditBox[3];
    private final UUID interactionId;
    private final UUID displayId;
    /**
     * Reference point for MOVE: axisValue shows positions relative to it and updateTransform adds
     * it back before validating and sending.
     */
    private final Vec3 origin;
    private Mode mode = Mode.MOVE;
    /**
     * Screen-space gizmo segments from the latest projectGizmo call; cleared on a mode switch so
     * handles of the previous mode are never hit-tested.
     */
    private List<GizmoRenderer.Segment> handles = List.of();
    /**
     * Non-null only while a left-button drag on a gizmo handle is running; holds the start mouse
     * position and start axis value.
     */
    private Drag drag;
    /**
     * Set when typed, dragged or respawn values are rejected; selects the red status or hint text
     * in render.
     */
    private boolean invalidFields;
    private double posX;
    private double posY;
    private double posZ;
    private float yaw;
    private float pitch;
    private float roll;
    private final Vector3f scale = new Vector3f();
    private int respawnMinutes;
    private int respawnSeconds;
    private boolean showcase;
    /**
     * The m_41619_ check on this item picks between the "+" and item icon, and between the choose
     * and replace labels.
     */
    private ItemStack currentItem = ItemStack.f_41583_;
    private EditBox minutesBox;
    private EditBox secondsBox;
    private final List<LootTable.Entry> lootEntries = new ArrayList<>();
    /**
     * Index of the first loot entry shown; clamped by buildLootWidgets and scrollLoot.
     */
    private int lootScroll = 0;
    private boolean pickingItem = false;

    /**
     * Ids and origin are set once and stay fixed for the life of the screen; loadMenu fills the
     * editable state, while widgets are built later from m_7856_.
     */
    public LootSpotAdjustScreen(OpenLootSpotMenuPacket packet) {
        super(Component.m_237115_("gui.lootspots.title"));
        this.interactionId = packet.interactionId();
        this.displayId = packet.displayId();
        this.origin = packet.origin();
        loadMenu(packet);
    }

    @Override
    protected void m_7856_() { buildWidgets(); }

    /**
     * Returns false and changes nothing when the packet belongs to another interaction, so the
     * caller can tell it was not applied. The current mode is kept across the reload, except as
     * loadMenu adjusts it.
     */
    public boolean refresh(OpenLootSpotMenuPacket packet) {
        if (!interactionId.equals(packet.interactionId())) return false;
        loadMenu(packet);
        buildWidgets();
        return true;
    }

    /**
     * Also closes the item picker and clears the error flag, so a refresh never leaves a stale
     * picker or invalid message behind.
     */
    private void loadMenu(OpenLootSpotMenuPacket packet) {
        posX = packet.position().f_82479_;
        posY = packet.position().f_82480_;
        posZ = packet.position().f_82481_;
        yaw = packet.yaw();
        pitch = packet.pitch();
        roll = packet.roll();
        scale.set(packet.scale());
        respawnMinutes = packet.minutes();
        respawnSeconds = packet.seconds();
        showcase = packet.showcase();
        currentItem = packet.item();
        // A showcase has no LOOT tab, so a screen sitting in LOOT falls back to MOVE.
        if (showcase && mode == Mode.LOOT) mode = Mode.MOVE;
        pickingItem = false;
        lootEntries.clear();
        lootEntries.addAll(packet.lootTable().entries());
        invalidFields = false;
    }

    /**
     * Rebuilds every widget from current state; runs on each mode switch, loot edit, scroll and
     * refresh. Any running drag is dropped because its handles may no longer match.
     */
    private void buildWidgets() {
        m_169413_();
        m_7522_(null);
        drag = null;
        int left = panelLeft();
        // Showcase divides the strip by 4 because LOOT is skipped; a 230-pixel panel gives (230 -
        // 16) / 5 = 42 per tab, or 214 / 4 = 53 for a showcase.
        int tabWidth = (panelWidth() - 16) / (showcase ? 4 : Mode.values().length);
        for (Mode value : Mode.values()) {
            if (showcase && value == Mode.LOOT) continue;
            // Placing tabs by ordinal leaves no gap when skipping LOOT only because LOOT is the
            // last constant.
            int x = left + 8 + value.ordinal() * tabWidth;
            Component label = value.label();
            // When the measured label is wider than tabWidth - 8, only its first character is
            // shown; the tooltip below still carries the full label.
            Component shown = f_96547_.m_92852_(label) <= tabWidth - 8 ? label
                    : Component.m_237113_(label.getString().substring(0, 1));
            EditorButton tab = new EditorButton(x, 30, tabWidth - 2, 17, shown,
                    () -> switchMode(value), value == mode, false);
            tab.m_257544_(Tooltip.m_257550_(label));
            m_142416_(tab);
        }
        if (isTransformMode()) {
            for (int axis = 0; axis < 3; axis++) {
                int y = fieldY(axis);
                EditBox field = new NumberField(f_96547_, left + 30, y + 2, panelWidth() - 44, 12,
                        Component.m_237113_("XYZ".substring(axis, axis + 1)));
                field.m_94182_(false);
                field.m_94199_(24);
                // Lets partial numbers like "-", "1." or "2,5" through while typing; such text can
                // still fail to parse, which applyFields reports through invalidFields instead of
                // sending.
                field.m_94153_(value -> value.matches("[-+]?[0-9]*[.,]?[0-9]*"));
                fields[axis] = m_142416_(field);
            }
            // Must follow the loop, since refreshFields writes into all three boxes.
            refreshFields();
            addButton(left + 8, 116, panelWidth() - 16, 17, text("reset"),
                    this::resetCurrentMode, false, false);
        } else if (mode == Mode.TIME) {
            buildTimeWidgets(left, 91);
        } else {
            buildLootWidgets(left + panelWidth() / 2, 70);
        }
        // Four equal action buttons capped at 96 wide plus 104 pixels for the item and type
        // buttons, centred; at width 430, buttonWidth = min(96, 304 / 4) = 76 and startX = (430 -
        // 408) / 2 = 11.
        int bottomY = this.f_96544_ - 30;
        int buttonWidth = Math.min(96, (this.f_96543_ - 126) / 4);
        int startX = (this.f_96543_ - (buttonWidth * 4 + 104)) / 2;
        addButton(startX, bottomY, buttonWidth, 20, text("copy"),
                () -> NetworkHandler.sendAction(interactionId, LootSpotActionPacket.COPY), false, false);
        addButton(startX + buttonWidth + 2, bottomY, buttonWidth, 20, text("paste"),
                () -> NetworkHandler.sendAction(interactionId, LootSpotActionPacket.PASTE), false, false);
        addButton(startX + (buttonWidth + 2) * 2, bottomY, buttonWidth, 20, text("delete"),
                () -> sendActionAndClose(LootSpotActionPacket.DELETE), false, true);
        addButton(startX + (buttonWidth + 2) * 3, bottomY, buttonWidth, 20, text("done"),
                this::m_7379_, false, false);
        // Starts just past the fourth button and its 2-pixel gap.
        int typeX = startX + (buttonWidth + 2) * 4 + 1;
        Component itemLabel = text(currentItem.m_41619_() ? "item.choose" : "item.replace");
        // The item button is 24 square and sits 2 pixels above the row; its icon is drawn by the
        // override below.
        EditorButton itemButton = new EditorButton(typeX, bottomY - 2, 24, 24,
                currentItem.m_41619_() ? Component.m_237113_("+") : Component.m_237119_(),
                () -> NetworkHandler.sendAction(interactionId, LootSpotActionPacket.SELECT_ITEM), true, false) {
            @Override
            protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                super.m_87963_(graphics, mouseX, mouseY, partialTick);
                if (!currentItem.m_41619_()) {
                    graphics.m_280480_(currentItem, m_252754_() + 4, m_252907_() + 4);
                    graphics.m_280370_(f_96547_, currentItem, m_252754_() + 4, m_252907_() + 4);
                }
            }
        };
        itemButton.m_257544_(Tooltip.m_257550_(currentItem.m_41619_()
                ? itemLabel : Component.m_237119_().m_7220_(currentItem.m_41786_()).m_130946_("\n").m_7220_(itemLabel)));
        m_142416_(itemButton);
        Component typeLabel = text(showcase ? "type.showcase" : "type.loot_spot");
        EditorButton typeButton = new EditorButton(typeX + 28, bottomY, 67, 20, typeLabel,
                () -> NetworkHandler.sendAction(interactionId, LootSpotActionPacket.TOGGLE_TYPE), false, false);
        typeButton.m_257544_(Tooltip.m_257550_(text("type.switch")));
        m_142416_(typeButton);
    }

    /**
     * Used for DELETE: the action is sent before m_7379_, which also commits a focused box.
     */
    private void sendActionAndClose(int action) {
        NetworkHandler.sendAction(interactionId, action);
        m_7379_();
    }

    private static Component text(String key) { return Component.m_237115_("gui.lootspots." + key); }
    /**
     * TIME and LOOT may span nearly the full width, up to 230 and 308; other modes keep to half
     * the screen less 12 so the gizmo stays visible, e.g. width 400 gives min(188, 230) = 188.
     */
    private int panelWidth() {
        return switch (mode) {
            case TIME -> Math.min(f_96543_ - 20, 230);
            case LOOT -> Math.min(f_96543_ - 20, 308);
            default -> Math.min(f_96543_ / 2 - 12, 230);
        };
    }
    /**
     * Right-aligned with a 10-pixel margin.
     */
    private int panelLeft() { return f_96543_ - panelWidth() - 10; }
    /**
     * TIME and LOOT carry -1, so this is false for them.
     */
    private boolean isTransformMode() { return mode.packetMode >= 0; }
    /**
     * Rows at 62, 79 and 96; the reset button at 116 sits below the last 15-pixel row.
     */
    private int fieldY(int axis) { return 62 + axis * 17; }

    /**
     * For LOOT the panel grows with the visible rows but stays at least 130 and ends 34 above the
     * bottom; height 240 gives 4 rows, 98 + 84 = 182.
     */
    private int panelBottom() {
        return switch (mode) {
            case TIME -> 144;
            case LOOT -> Math.min(f_96544_ - 34, Math.max(130, 98 + visibleLootRows() * 21));
            default -> 140;
        };
    }

    private void addButton(int x, int y, int width, int height, Component text, Runnable action,
                           boolean selected, boolean danger) {
        m_142416_(new EditorButton(x, y, width, height, text, action, selected, danger));
    }

    /**
     * Two boxes side by side with 10-pixel outer margins and a 10-pixel gap; render draws their
     * labels at the same x positions.
     */
    private void buildTimeWidgets(int left, int labelY) {
        int boxWidth = (panelWidth() - 30) / 2;
        minutesBox = new NumberField(f_96547_, left + 10, labelY, boxWidth, 18, text("time.minutes"));
        minutesBox.m_94199_(7);
        minutesBox.m_94144_(String.valueOf(respawnMinutes));
        // Up to 7 digits; sendRespawnTime applies the tighter tick limit.
        minutesBox.m_94153_(value -> value.matches("[0-9]{0,7}"));
        m_142416_(minutesBox);
        secondsBox = new NumberField(f_96547_, left + 20 + boxWidth, labelY, boxWidth, 18, text("time.seconds"));
        secondsBox.m_94199_(2);
        secondsBox.m_94144_(String.valueOf(respawnSeconds));
        // Two digits allow up to 99, but sendRespawnTime rejects anything above 59.
        secondsBox.m_94153_(value -> value.matches("[0-9]{0,2}"));
        m_142416_(secondsBox);
        // Reset writes zeros into both boxes and sends at once rather than waiting for a commit.
        addButton(left + 10, labelY + 25, panelWidth() - 20, 18, text("reset"), () -> {
            minutesBox.m_94144_("0");
            secondsBox.m_94144_("0");
            sendRespawnTime();
        }, false, false);
    }

    /**
     * Between 1 and 4 rows of 21 pixels; height 200 gives (200 - 138) / 21 = 2 rows.
     */
    private int visibleLootRows() { return Math.max(1, Math.min(4, (f_96544_ - 138) / 21)); }

    private void buildLootWidgets(int left, int top) {
        addButton(left - 120, top, 160, 20, text(pickingItem ? "loot.cancel_pick" : "loot.add_item"),
                () -> { pickingItem = !pickingItem; buildWidgets(); }, pickingItem, false);
        // Sends an empty table immediately.
        addButton(left + 44, top, 76, 20, text("loot.clear"), () -> {
            lootEntries.clear();
            pushLootTable();
            buildWidgets();
        }, false, true);
        // While picking, the entry rows are hidden and the picker is drawn over the screen.
        if (pickingItem) return;
        int rowsTop = top + 26;
        int maxScroll = Math.max(0, lootEntries.size() - visibleLootRows());
        // Clamps after deletions; 6 entries with 4 rows allow scroll 0 to 2.
        lootScroll = Math.min(lootScroll, maxScroll);
        for (int i = 0; i < visibleLootRows(); i++) {
            int index = lootScroll + i;
            if (index >= lootEntries.size()) break;
            int y = rowsTop + i * 21;
            // Effectively-final copy of index for the lambdas below.
            int entryIndex = index;
            addButton(left + 26, y, 16, 18, Component.m_237113_("−"),
                    () -> adjustWeight(entryIndex, -1), false, false);
            addButton(left + 44, y, 16, 18, Component.m_237113_("+"),
                    () -> adjustWeight(entryIndex, 1), false, false);
            addButton(left + 102, y, 18, 18, Component.m_237113_("×"),
                    () -> removeEntry(entryIndex), false, true);
        }
        // Arrows appear only when entries outnumber visible rows.
        if (maxScroll > 0) {
            addButton(left + 124, rowsTop, 18, 18, Component.m_237113_("▲"),
                    () -> scrollLoot(-1), false, false);
            addButton(left + 124, rowsTop + 21, 18, 18, Component.m_237113_("▼"),
                    () -> scrollLoot(1), false, false);
        }
    }

    private void scrollLoot(int delta) {
        // Clamps to the last full page; if entries fit, the upper bound is negative and the outer
        // max makes it 0.
        lootScroll = Math.max(0, Math.min(lootEntries.size() - visibleLootRows(), lootScroll + delta));
        buildWidgets();
    }

    /**
     * Stacks for which m_41619_ is true are ignored; otherwise m_41777_ of the stack is stored
     * with weight 1, then the picker closes and the table is sent.
     */
    private void addPickedItem(ItemStack stack) {
        if (stack.m_41619_()) return;
        lootEntries.add(new LootTable.Entry(stack.m_41777_(), 1));
        pickingItem = false;
        pushLootTable();
        buildWidgets();
    }

    /**
     * Rebuilt on each render and click, so the picker follows the current inventory; empty when
     * f_96541_ or its f_91074_ is null, and filtered by LootSpotEditorItem.canUseAsLoot.
     */
    private List<ItemStack> inventoryChoices() {
        List<ItemStack> choices = new ArrayList<>();
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return choices;
        Inventory inventory = this.f_96541_.f_91074_.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (LootSpotEditorItem.canUseAsLoot(stack)) choices.add(stack);
        }
        return choices;
    }

    /**
     * A 188-pixel box centred horizontally; rows are capped at 5, so 12 choices give ceil(12 / 9)
     * = 2 rows and a height of 48.
     */
    private void renderItemPicker(GuiGraphics graphics, int mouseX, int mouseY) {
        int pickerCenter = f_96543_ / 2;
        int pickerY = f_96544_ / 2 - 40;
        List<ItemStack> choices = inventoryChoices();
        int pickerWidth = 188;
        int rows = Math.max(1, (int) Math.ceil(choices.size() / (double) PICKER_COLUMNS));
        int visibleRows = Math.min(rows, PICKER_ROWS);
        int height = visibleRows * 20 + 8;
        graphics.m_280509_(pickerCenter - pickerWidth / 2, pickerY - 4, pickerCenter + pickerWidth / 2,
                pickerY + height - 4, 0xE0101010);
        graphics.m_280637_(pickerCenter - pickerWidth / 2, pickerY - 4, pickerWidth, height, 0xFF555555);
        if (choices.isEmpty()) {
            graphics.m_280653_(f_96547_, Component.m_237115_("gui.lootspots.loot.no_items"),
                    pickerCenter, pickerY + 6, 0xAAAAAA);
            return;
        }
        ItemStack hovered = ItemStack.f_41583_;
        // Column and row are derived from each choice index, and mouseClicked uses the same layout.
        for (int index = 0; index < Math.min(choices.size(), PICKER_COLUMNS * PICKER_ROWS); index++) {
            int column = index % PICKER_COLUMNS;
            int row = index / PICKER_COLUMNS;
            int x = pickerCenter - pickerWidth / 2 + 4 + column * 20;
            int y = pickerY + row * 20;
            // Cells are 18 pixels on a 20-pixel pitch, so the 2-pixel gaps hit no cell.
            boolean hoveredCell = mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
            if (hoveredCell) {
                graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0x66FFFFFF);
                hovered = choices.get(index);
            }
            graphics.m_280480_(choices.get(index), x, y);
            graphics.m_280370_(f_96547_, choices.get(index), x, y);
        }
        // The tooltip for the hovered stack is drawn last so it lies over the grid.
        if (!hovered.m_41619_()) graphics.m_280153_(f_96547_, hovered, mouseX, mouseY);
    }

    /**
     * Order matters: commit a box being clicked away from, then the picker, then the regular
     * widgets, and only then the gizmo.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A left click outside the focused box commits its value and clears focus before anything
        // else handles the click.
        if (button == 0 && m_7222_() instanceof EditBox focused && !focused.m_5953_(mouseX, mouseY)) {
            commitFields();
            m_7522_(null);
        }
        if (pickingItem && button == 0) {
            int pickerCenter = f_96543_ / 2;
            int pickerY = f_96544_ / 2 - 40;
            List<ItemStack> choices = inventoryChoices();
            int pickerWidth = 188;
            // Mirrors the cell layout in renderItemPicker; both must change together or clicks
            // will pick the wrong stack.
            for (int index = 0; index < Math.min(choices.size(), PICKER_COLUMNS * PICKER_ROWS); index++) {
                int column = index % PICKER_COLUMNS;
                int row = index / PICKER_COLUMNS;
                int x = pickerCenter - pickerWidth / 2 + 4 + column * 20;
                int y = pickerY + row * 20;
                if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                    addPickedItem(choices.get(index));
                    return true;
                }
            }
            // Clicks inside the picker frame are consumed so widgets beneath it don't react; the
            // frame test uses the full five-row height even when fewer rows are drawn.
            if (mouseY >= pickerY - 4 && mouseY < pickerY + PICKER_ROWS * 20 + 4
                    && mouseX >= pickerCenter - pickerWidth / 2 && mouseX < pickerCenter + pickerWidth / 2) return true;
        }
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        // Gizmo dragging needs the left button, a transform mode and a point outside the panel or
        // bottom strip.
        if (button != 0 || !isTransformMode() || overPanel(mouseX, mouseY)) return false;
        GizmoRenderer.Hit hit = GizmoRenderer.hit(handles, mouseX, mouseY, mode == Mode.ROTATE);
        if (hit == null) return false;
        m_7522_(null);
        // Captures the start mouse position and axis value; the drag works from these rather than
        // from accumulated deltas.
        drag = new Drag(hit, mouseX, mouseY, axisValue(hit.axis()));
        invalidFields = false;
        refreshFields();
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button != 0 || drag == null) return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        GizmoRenderer.Hit hit = drag.hit();
        // Start value plus mouse delta times the handle's per-pixel factors; starting at 1.0 and
        // moving 10 pixels right with dx 0.05 gives 1.5.
        double value = drag.value() + (mouseX - drag.mouseX()) * hit.dx() + (mouseY - drag.mouseY()) * hit.dy();
        // SCALE is clamped to 0.001..64 and ROTATE wraps with %, which keeps the sign, so -370
        // becomes -10.
        if (mode == Mode.SCALE) value = Math.max(0.001D, Math.min(64.0D, value));
        if (mode == Mode.ROTATE) value %= 360.0D;
        double[] values = new double[]{axisValue(0), axisValue(1), axisValue(2)};
        // Nothing is sent when the dragged axis didn't change.
        if (Double.compare(values[hit.axis()], value) != 0) {
            values[hit.axis()] = value;
            updateTransform(values);
        }
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing the left button ends the drag; other releases go to the base handling.
        if (button != 0 || drag == null) return super.m_6348_(mouseX, mouseY, button);
        drag = null;
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Keys 257 and 335 commit a focused box and are consumed; key 258 below commits but still
        // passes on to super.
        if ((key == 257 || key == 335) && m_7222_() instanceof EditBox) {
            commitFields();
            return true;
        }
        if (key == 258 && m_7222_() instanceof EditBox) commitFields();
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    public void m_7379_() {
        // Committing here means closing, the done button and sendActionAndClose all keep a typed
        // but uncommitted value.
        if (m_7222_() instanceof EditBox) commitFields();
        super.m_7379_();
    }

    /**
     * Transform modes apply the axis boxes and TIME sends the respawn time; LOOT has nothing to
     * commit.
     */
    private void commitFields() {
        if (isTransformMode()) applyFields();
        if (mode == Mode.TIME) sendRespawnTime();
    }

    /**
     * Handles are projected from the camera-relative position through the projection times pose
     * matrix; their size is 0.24 times the distance but at least 0.3, so 5 blocks away gives 1.2
     * and 1 block gives 0.3.
     */
    void projectGizmo(RenderLevelStageEvent event) {
        if (!isTransformMode()) return;
        Vec3 camera = event.getCamera().m_90583_();
        Vec3 localOrigin = new Vec3(posX, posY, posZ).m_82546_(camera);
        Matrix4f projection = new Matrix4f(event.getProjectionMatrix())
                .mul(event.getPoseStack().m_85850_().m_252922_());
        handles = GizmoRenderer.project(projection, localOrigin,
                (float) Math.max(0.3D, localOrigin.m_82553_() * 0.24D), f_96543_, f_96544_,
                mode.packetMode, yaw, pitch, roll);
    }

    /**
     * && binds tighter than ||, so the bottom 33-pixel strip counts as panel at any x.
     */
    private boolean overPanel(double mouseX, double mouseY) {
        return mouseX >= panelLeft() && mouseX < f_96543_ - 10
                && mouseY >= 10 && mouseY <= panelBottom() || mouseY >= f_96544_ - 33;
    }

    /**
     * The bounds check ignores indices left over from older rows; weights never drop below 1, so 1
     * - 1 stays 1.
     */
    private void adjustWeight(int index, int delta) {
        if (index < 0 || index >= lootEntries.size()) return;
        LootTable.Entry current = lootEntries.get(index);
        int newWeight = Math.max(1, current.weight() + delta);
        lootEntries.set(index, new LootTable.Entry(current.stack(), newWeight));
        pushLootTable();
        buildWidgets();
    }

    private void removeEntry(int index) {
        if (index < 0 || index >= lootEntries.size()) return;
        lootEntries.remove(index);
        pushLootTable();
        buildWidgets();
    }

    /**
     * Sends the whole table as an unmodifiable snapshot on every edit, not a delta.
     */
    private void pushLootTable() {
        NetworkHandler.sendLootTable(interactionId, new LootTable(List.copyOf(lootEntries)));
    }

    /**
     * Percent is weight × 100 / total, rounded, with weights below 1 counted as 1; weights 1, 2, 3
     * give 17%, 33% and 50%, so shares need not sum to 100.
     */
    private void renderLootRows(GuiGraphics graphics, int left, int top) {
        int totalWeight = 0;
        for (LootTable.Entry entry : lootEntries) totalWeight += Math.max(1, entry.weight());
        if (lootEntries.isEmpty()) {
            int y = top + 27;
            for (FormattedCharSequence line : f_96547_
                    .m_92923_(text("loot.empty"), panelWidth() - 20)) {
                graphics.m_280649_(f_96547_, line,
                        left - panelWidth() / 2 + 10, y, 0xFFAABCD4, false);
                y += 10;
            }
            return;
        }
        int rowsTop = top + 26;
        for (int i = 0; i < visibleLootRows(); i++) {
            int index = lootScroll + i;
            if (index >= lootEntries.size()) break;
            LootTable.Entry entry = lootEntries.get(index);
            int y = rowsTop + i * 21;
            graphics.m_280480_(entry.stack(), left - 118, y + 2);
            String name = entry.stack().m_41786_().getString();
            // Names longer than 18 characters become 17 characters plus an ellipsis.
            if (name.length() > 18) name = name.substring(0, 17) + "…";
            graphics.m_280056_(f_96547_, name, left - 96, y + 6, 0xFFFFFF, false);
            int percent = totalWeight <= 0 ? 0
                    : Math.round(Math.max(1, entry.weight()) * 100.0F / totalWeight);
            graphics.m_280056_(f_96547_, String.valueOf(Math.max(1, entry.weight())),
                    left + 64, y + 5, 0xFFF5D28B, false);
            graphics.m_280056_(f_96547_, percent + "%", left + 84, y + 5, 0xFFAABCD4, false);
        }
    }

    /**
     * Clears handles and picker so nothing from the previous mode stays clickable.
     */
    private void switchMode(Mode target) {
        mode = target;
        pickingItem = false;
        invalidFields = false;
        handles = List.of();
        buildWidgets();
    }
    /**
     * MOVE returns to the origin, ROTATE to zero angles and SCALE to 1; TIME and LOOT have their
     * own reset or none.
     */
    private void resetCurrentMode() {
        switch (mode) {
            case MOVE, ROTATE -> updateTransform(new double[]{0, 0, 0});
            case SCALE -> updateTransform(new double[]{1, 1, 1});
            default -> {
            }
        }
    }

    /**
     * Axis order in ROTATE is pitch, yaw, roll, matching updateTransform; TIME and LOOT return 0.
     */
    private double axisValue(int axis) {
        return mode == Mode.MOVE ? (axis == 0 ? posX - origin.f_82479_ : axis == 1 ? posY - origin.f_82480_
                : posZ - origin.f_82481_) : mode == Mode.ROTATE ? (axis == 0 ? pitch : axis == 1 ? yaw : roll)
                : mode == Mode.SCALE ? scale.get(axis) : 0;
    }
    private void refreshFields() {
        for (int axis = 0; axis < 3; axis++) fields[axis].m_94144_(formatValue(axisValue(axis)));
    }
    /**
     * Rounds half-up to 6 decimals and drops trailing zeros, so 1.23456789 shows as "1.234568" and
     * 2.0 as "2".
     */
    private static String formatValue(double value) {
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
    /**
     * A box whose text still equals the formatted current value keeps the exact current value, so
     * 0.1234567 is not rounded to 0.123457 on commit. Any unparsable box, e.g. "-" or empty, sets
     * invalidFields and sends nothing.
     */
    private void applyFields() {
        double[] values = new double[3];
        try {
            for (int axis = 0; axis < 3; axis++) {
                String text = fields[axis].m_94155_().replace(',', '.');
                double current = axisValue(axis);
                // Preserve non-representable existing values unless the textbox changed.
                values[axis] = text.equals(formatValue(current)) ? current : Double.parseDouble(text);
            }
        } catch (NumberFormatException exception) {
            invalidFields = true;
            return;
        }
        // Unchanged values only clear the error and reformat the boxes, without a packet.
        if (values[0] == axisValue(0) && values[1] == axisValue(1) && values[2] == axisValue(2)) {
            invalidFields = false;
            refreshFields();
            return;
        }
        updateTransform(values);
    }

    /**
     * Shared by typing, dragging and reset: MOVE values are offsets and get the origin added
     * before AdjustTransformPacket validation; rejected values set invalidFields and leave state
     * untouched.
     */
    private void updateTransform(double[] values) {
        double x = values[0];
        double y = values[1];
        double z = values[2];
        if (mode == Mode.MOVE) {
            x += origin.f_82479_;
            y += origin.f_82480_;
            z += origin.f_82481_;
        }
        if (mode == Mode.MOVE && !AdjustTransformPacket.validPosition(x, y, z)
                || mode == Mode.SCALE && (!AdjustTransformPacket.validScale(x)
                || !AdjustTransformPacket.validScale(y) || !AdjustTransformPacket.validScale(z))) {
            invalidFields = true;
            return;
        }
        invalidFields = false;
        switch (mode) {
            case MOVE -> {
                posX = x;
                posY = y;
                posZ = z;
                // Lets OutlineRenderer show the new position before the server answers.
                OutlineRenderer.predictPosition(displayId, new Vec3(x, y, z));
            }
            case ROTATE -> {
                // Stored wrapped to ±360, but the unwrapped values are what sendAdjust receives.
                pitch = (float) (x % 360.0D);
                yaw = (float) (y % 360.0D);
                roll = (float) (z % 360.0D);
            }
            case SCALE -> scale.set((float) x, (float) y, (float) z);
            // TIME and LOOT return here, so sendAdjust only runs for transform modes.
            default -> {
                return;
            }
        }
        NetworkHandler.sendAdjust(interactionId, mode.packetMode, x, y, z);
        refreshFields();
    }

    private void sendRespawnTime() {
        // The boxes are null until the time widgets have been built.
        if (minutesBox == null || secondsBox == null) return;
        int minutes = parseIntOrZero(minutesBox.m_94155_());
        int seconds = parseIntOrZero(secondsBox.m_94155_());
        // Reject times whose length in ticks would not fit into an int.
        invalidFields = minutes > 1789569
                || seconds > 59
                || (minutes * 60L + seconds) * 20L > Integer.MAX_VALUE;
        // Only sends when valid and different from the last sent time; 1789569 minutes is
        // 2,147,482,800 ticks, but adding 59 seconds (1180 ticks) passes Integer.MAX_VALUE and is
        // rejected.
        if (invalidFields || respawnMinutes == minutes && respawnSeconds == seconds) return;
        respawnMinutes = minutes;
        respawnSeconds = seconds;
        NetworkHandler.sendSetRespawnTime(interactionId, respawnMinutes, respawnSeconds);
    }

    /**
     * Empty or unparsable text reads as 0.
     */
    private static int parseIntOrZero(String text) {
        try { return text.isEmpty() ? 0 : Integer.parseInt(text); }
        catch (NumberFormatException ignored) { return 0; }
    }

    /**
     * Overridden with an empty body, so the base implementation does not run.
     */
    @Override
    public void m_280273_(GuiGraphics graphics) {
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The dragged handle stays highlighted even over the panel; otherwise hovering counts only
        // outside it.
        if (isTransformMode()) {
            GizmoRenderer.Hit hover = drag != null ? drag.hit()
                    : overPanel(mouseX, mouseY) ? null
                    : GizmoRenderer.hit(handles, mouseX, mouseY, mode == Mode.ROTATE);
            GizmoRenderer.draw(graphics, handles, mode.packetMode, hover == null ? -1 : hover.axis());
        }
        int left = panelLeft();
        int right = f_96543_ - 10;
        // A translucent copy offset by 2 pixels is drawn first as a shadow under the panel.
        graphics.m_280509_(left + 2, 12, right + 2, panelBottom() + 2, 0x60000000);
        graphics.m_280509_(left, 10, right, panelBottom(), 0xF5151C28);
        graphics.m_280637_(left, 10, panelWidth(), panelBottom() - 10, 0xFF35455D);
        graphics.m_280509_(left + 1, 11, right - 1, 13, 0xFF74A9F2);
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(this.f_96539_.getString(), panelWidth() - 18),
                left + 9, 18, 0xFFF1F5FC, false);
        if (isTransformMode()) {
            Component status = invalidFields ? text("target.invalid")
                    : text("target." + mode.key);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(status.getString(), panelWidth() - 18),
                    left + 9, 51, invalidFields ? 0xFFFFA6AE : 0xFFAABCD4, false);
            for (int axis = 0; axis < 3; axis++) {
                int y = fieldY(axis);
                int color = GizmoRenderer.axisColor(axis);
                graphics.m_280509_(left + 8, y, right - 8, y + 15, 0xFF202B3C);
                graphics.m_280509_(left + 8, y, left + 10, y + 15, color);
                // The focused box gets an outline in its axis colour.
                if (fields[axis].m_93696_()) graphics.m_280637_(left + 8, y, panelWidth() - 16, 15, color);
                graphics.m_280056_(f_96547_, "XYZ".substring(axis, axis + 1), left + 16, y + 4, color, false);
            }
        } else if (mode == Mode.TIME) {
            Component hint = text(invalidFields ? "time.invalid" : "time.hint");
            int y = 51;
            for (FormattedCharSequence line : f_96547_.m_92923_(hint, panelWidth() - 20)) {
                graphics.m_280649_(f_96547_, line, left + 10, y, invalidFields ? 0xFFFFA6AE : 0xFFAABCD4, false);
                y += 9;
            }
            graphics.m_280614_(f_96547_, text("time.minutes"), left + 10, 80, 0xFFAABCD4, false);
            graphics.m_280614_(f_96547_, text("time.seconds"), left + 20 + (panelWidth() - 30) / 2, 80, 0xFFAABCD4, false);
        } else if (!pickingItem) {
            renderLootRows(graphics, left + panelWidth() / 2, 70);
        }
        // Widgets draw after the panel background so they sit on it, and the picker after them so
        // it covers them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (mode == Mode.LOOT && pickingItem) renderItemPicker(graphics, mouseX, mouseY);
        // The gizmo hint appears only when the screen is at least 210 tall, above the bottom
        // button strip.
        if (isTransformMode() && f_96544_ >= 210) {
            Component hint = text("gizmo.hint");
            int hintWidth = f_96547_.m_92852_(hint);
            graphics.m_280509_(9, f_96544_ - 49, 23 + hintWidth, f_96544_ - 34, 0xD0151C28);
            graphics.m_280614_(f_96547_, hint, 16, f_96544_ - 46, 0xFFCDDAEB, false);
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * key builds the tool and target translation keys; packetMode -1 marks modes without a
     * transform.
     */
    private enum Mode {
        MOVE("move", AdjustTransformPacket.MODE_MOVE), ROTATE("rotate", AdjustTransformPacket.MODE_ROTATE),
        SCALE("scale", AdjustTransformPacket.MODE_SCALE), TIME("time", -1), LOOT("loot", -1);
        private final String key;
        private final int packetMode;

        Mode(String key, int packetMode) { this.key = key; this.packetMode = packetMode; }
        Component label() { return text("tool." + key); }
    }

    /**
     * Snapshot taken at mouse press; m_7979_ computes each drag step from it.
     */
    private record Drag(GizmoRenderer.Hit hit, double mouseX, double mouseY, double value) {}
}
