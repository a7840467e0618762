package privovex;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import privovex.network.InventoryPickerPacket;
import privovex.network.NetworkHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The shared "pick a loot item from your inventory" flow, used by both Loot Spot creation
 * (at a block) and Loot Spot replacement (at an existing spot). Both open the same item picker;
 * creation places a new spot at a stored position, replacement swaps an existing spot's loot.
 */
public final class LootSpotPlacement {
    /**
     * A player's one pending selection. The id is echoed back by the picker as a single-use
     * token. Creation carries the block position to place at; replacement carries the spot
     * being replaced.
     */
    private record Selection(UUID id, ServerLevel level, BlockPos block, Vec3 position, UUID interactionId) {}

    private static final Map<ServerPlayer, Selection> SELECTIONS = new WeakHashMap<>();

    private LootSpotPlacement() {}

    /** Open the picker at a block the player is looking at, to create a new spot there. */
    static void chooseForCreation(ServerPlayer player, BlockPos block, Vec3 position) {
        UUID id = UUID.randomUUID();
        SELECTIONS.put(player, new Selection(id, player.m_284548_(), block, position, null));
        NetworkHandler.sendItemPicker(player, id, false);
    }

    /**
     * Open the picker at an existing spot, to replace its loot. The spot is referenced by UUID;
     * the reach and "still a spot" checks happen when the choice is applied.
     */
    public static void chooseForReplacement(ServerPlayer player, Interaction interaction) {
        UUID id = UUID.randomUUID();
        SELECTIONS.put(player, new Selection(id, player.m_284548_(), null, null, interaction.m_20148_()));
        NetworkHandler.sendItemPicker(player, id, true);
    }

    /** Apply the player's selection for the token given, and open the editor on the new or updated spot. */
    public static void selectItem(ServerPlayer player, UUID id, int slot) {
        Selection sel = SELECTIONS.get(player);
        if (sel == null || !sel.id().equals(id)) {
            return; // Unknown or replayed token: ignore.
        }
        SELECTIONS.remove(player); // the token is single-use
        ServerLevel level = player.m_284548_();
        if (sel.level() != level || !LootSpotEditorItem.isHeldBy(player)) {
            return; // wrong dimension, or the player is no longer holding the editor
        }

        Inventory inventory = player.m_150109_();
        if (slot < InventoryPickerPacket.EMPTY_SLOT || slot >= inventory.m_6643_()) {
            return; // not a real slot
        }

        // EMPTY_SLOT is the explicit "no item" choice, allowed only when replacing. Any other slot must
        // hold an item that can be given as loot.
        ItemStack chosen = slot == InventoryPickerPacket.EMPTY_SLOT ? ItemStack.f_41583_ : inventory.m_8020_(slot).m_41777_();
        if (chosen.m_41619_() ? sel.interactionId() == null : !LootSpotEditorItem.canUseAsLoot(chosen)) {
            player.m_5661_(Component.m_237115_("item.lootspots.editor.no_loot"), true);
            return;
        }

        boolean replacing = sel.interactionId() != null;
        if (!replacing) {
            // Creating at a block: re-check block interaction and reach.
            double reach = player.getBlockReach();
            if (!level.m_46805_(sel.block())
                    || !level.m_7966_(player, sel.block())
                    || player.m_146892_().m_82557_(sel.position()) > reach * reach) {
                return;
            }
            Interaction placed = create(level, sel.position(), chosen);
            if (placed == null) {
                player.m_5661_(Component.m_237115_("item.lootspots.editor.place_failed"), true);
                return;
            }
            player.m_5661_(Component.m_237115_("command.lootspots.success_no_timer"), true);
            ItemDisplayInteractHandler.openEditor(player, placed, level);
            return;
        }

        // Replacing an existing spot: look it up and re-check that it is still there.
        if (!(level.m_8791_(sel.interactionId()) instanceof Interaction interaction)
                || !interaction.m_19880_().contains("put_interaction")
                || !player.canReach(interaction, 0.0)) {
            return;
        }
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            return;
        }
        // Hand back whatever the spot currently shows, and put the chosen item on.
        ItemStack previous = ItemDisplayInteractHandler.currentItem(interaction, display);
        setLoot(display, chosen);
        // Re-stocking the spot: clear the looted state and cancel any pending respawn timer.
        interaction.m_19880_().removeIf(tag -> tag.equals("looted")
                || tag.startsWith("respawn_at_"));
        PrivoVex.removeTask(interaction);
        inventory.m_150079_(previous);
        // Report the replacement, or that the spot was cleared when it now has no item.
        player.m_5661_(Component.m_237115_(chosen.m_41619_()
                ? "message.lootspots.item_cleared" : "command.lootspots.replaced"), true);
        // Land in the editor.
        ItemDisplayInteractHandler.openEditor(player, interaction, level);
    }

    /**
     * Spawn a new loot-spot body at the position the player clicked, at scale 1.0, with its
     * hitbox sized to the model. Returns the new spot, or null if it could not be spawned.
     */
    private static Interaction create(ServerLevel level, Vec3 pos, ItemStack chosen) {
        Display.ItemDisplay display = EntityType.f_268643_.m_20615_(level);
        Interaction interaction = EntityType.f_271243_.m_20615_(level);
        if (display == null || interaction == null) {
            return null;
        }

        // Part 1: the item body, slightly above the clicked spot, at scale 1.0.
        double y = pos.f_82480_ + 0.12;
        display.m_6034_(pos.f_82479_, y, pos.f_82481_);
        display.m_20049_("put_item");
        display.m_20049_("scale:1.0");
        setLoot(display, chosen);
        SpotAdjustment.placementOrigin(display);

        // Part 2: the click hitbox, sized to the model at scale 1.0.
        float size = HitboxUtil.sizeFor(1.0F);
        interaction.m_6034_(pos.f_82479_, HitboxUtil.interactionY(y, size), pos.f_82481_);
        interaction.m_20049_("put_interaction");
        CompoundTag data = new CompoundTag();
        interaction.m_20240_(data);
        data.m_128350_("width", size);
        data.m_128350_("height", size);
        interaction.m_20258_(data);

        LinkUtil.bind(interaction, display);
        if (!level.m_7967_(display)) {
            return null;
        }
        if (!level.m_7967_(interaction)) {
            display.m_146870_();
            return null;
        }
        return interaction;
    }

    /** Store the given stack as this spot's loot and show it. An empty stack clears the tag. */
    static void setLoot(Display.ItemDisplay display, ItemStack stack) {
        display.m_19880_().removeIf(t -> t.startsWith("item_data:"));
        if (!stack.m_41619_()) {
            display.m_20049_("item_data:"
                    + stack.m_41739_(new CompoundTag()));
        }
        ItemDisplayInteractHandler.showItem(display, stack);
    }
}
