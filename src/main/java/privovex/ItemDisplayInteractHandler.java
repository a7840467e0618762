/*
 * Handles server-side main-hand clicks on loot spot Interaction entities and the item display
 * linked to each. onInteractEntity routes a click to the editor path when the editor item is held,
 * or else to collect. collect hands out the loot and, unless the spot has a table and no respawn
 * delay, tags the interaction "looted", blanks the display and schedules a respawn. All spot state
 * lives in string tags: "looted", "respawn_at_<tick>" and the showcase tag on the interaction, and
 * "item_data:" on the display. restoreLoot clears the first two and puts the configured item back.
 */
package privovex;

import privovex.network.NetworkHandler;
import privovex.network.OpenLootSpotMenuPacket;
import privovex.network.PickupReadyPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemDisplayInteractHandler {
    private static final String SHOWCASE_TAG = "lootspots_showcase";

    /**
     * Showcase spots ignore any loot table and hand out only the single configured item.
     */
    public static boolean isShowcase(Interaction interaction) {
        return interaction.m_19880_().contains(SHOWCASE_TAG);
    }

    /**
     * Adds the showcase tag only when m_20137_ returns false, and never removes it. It then
     * reopens the editor so the client receives the updated state.
     */
    public static void toggleType(ServerPlayer player, Interaction interaction, ServerLevel level) {
        if (!interaction.m_20137_(SHOWCASE_TAG)) {
            interaction.m_20049_(SHOWCASE_TAG);
        }
        openEditor(player, interaction, level);
    }

    /**
     * Only main-hand clicks by a server player on an Interaction tagged "put_interaction" are
     * handled here; every other click passes so that other handlers can act.
     */
    public InteractionResult onInteractEntity(Player player, Level level, InteractionHand hand, Entity target) {
        if (!(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!(target instanceof Interaction interaction) || !interaction.m_19880_().contains("put_interaction")) return InteractionResult.PASS;
        // When the editor item is held, a sneaking click marks the spot for replacement and a
        // normal click opens the editor. Both return SUCCESS, so no pickup happens.
        if (LootSpotEditorItem.isHeldBy(player)) {
            if (player.m_6144_()) {
                LootSpotPlacement.chooseForReplacement(serverPlayer, interaction);
            } else {
                openEditor(serverPlayer, interaction, serverLevel);
            }
            return InteractionResult.SUCCESS;
        }
        if (player.m_7500_() || !player.m_21205_().m_41619_()) return InteractionResult.PASS;
        // With a positive charge time, the click is consumed but ignored until PickupReadyPacket
        // reports this interaction's UUID as ready. With 0, the item is collected at once.
        if (Config.PICKUP_CHARGE_SECONDS.get() > 0 && !PickupReadyPacket.isReady(serverPlayer, interaction.m_20148_())) {
            return InteractionResult.SUCCESS;
        }
        collect(serverPlayer, interaction, serverLevel);
        // Readiness is cleared after each pickup, so the next pickup needs a fresh charge.
        PickupReadyPacket.clear(serverPlayer);
        return InteractionResult.SUCCESS;
    }

    /**
     * Sends everything the menu needs in one packet, with LootTable.EMPTY in place of the
     * display's table for showcase spots. If no linked display is found, the player gets an error
     * message and no packet is sent.
     */
    public static void openEditor(ServerPlayer player, Interaction interaction, ServerLevel level) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            player.m_5661_(Component.m_237115_("command.lootspots.error.no_display"), true);
            return;
        }
        float[] rotation = SpotAdjustment.readRotation(display);
        int[] respawnTime = SpotAdjustment.readRespawnTime(interaction);
        boolean showcase = isShowcase(interaction);
        NetworkHandler.sendOpenMenu(player, new OpenLootSpotMenuPacket(interaction.m_20148_(), display.m_20148_(), display.m_20182_(), SpotAdjustment.placementOrigin(display),
                rotation[0], rotation[1], rotation[2], SpotAdjustment.readScale(display), respawnTime[0], respawnTime[1], showcase, currentItem(interaction, display),
                showcase ? LootTable.EMPTY : LootTable.readFrom(display)));
    }

    public static void collect(ServerPlayer player, Interaction interaction, ServerLevel level) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) return;
        LootTable table = pickupTable(interaction, display);
        // A looted spot can still be collected only when it has a non-empty table and no pending
        // respawn.
        if (interaction.m_19880_().contains("looted") && (table.isEmpty() || hasPendingRespawn(interaction))) return;
        // Table spots roll a fresh stack from the level's random source on every pickup. Other
        // spots give the configured item, or an empty stack once looted.
        ItemStack loot = table.isEmpty() ? currentItem(interaction, display) : table.roll(level.f_46441_);
        if (loot.m_41619_()) return;
        int respawnTicks = SpotAdjustment.readRespawnTicks(interaction);
        // A spot is emptied when it has no table or has a respawn delay, so a table spot with
        // delay 0 stays available. Example: respawnTicks 200 at game time 1000 adds
        // "respawn_at_1200" and schedules the task for tick 1200.
        if (table.isEmpty() || respawnTicks > 0) {
            showItem(display, ItemStack.f_41583_);
            interaction.m_20049_("looted");
            if (respawnTicks > 0) {
                long respawnTime = level.m_46467_() + respawnTicks;
                interaction.m_20049_("respawn_at_" + respawnTime);
                PrivoVex.scheduleTask(interaction, level, respawnTime);
            }
        } else if (interaction.m_19880_().contains("looted")) {
            restoreLoot(interaction, level);
        }
        // The stack is checked again after m_36054_. If m_41619_ is now true a sound plays;
        // otherwise the remaining stack is dropped through m_36176_.
        player.m_150109_().m_36054_(loot);
        if (loot.m_41619_()) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2f, (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.2f + 1.0f);
        } else {
            ItemEntity dropped = player.m_36176_(loot, false);
            if (dropped != null) {
                dropped.m_32061_();
            }
        }
    }

    /**
     * Showcase spots never use a table, even when the display carries one.
     */
    private static LootTable pickupTable(Interaction interaction, Display.ItemDisplay display) {
        return isShowcase(interaction) ? LootTable.EMPTY : LootTable.readFrom(display);
    }

    private static boolean hasPendingRespawn(Interaction interaction) {
        return interaction.m_19880_().stream().anyMatch(tag -> tag.startsWith("respawn_at_"));
    }

    /**
     * True when the spot can be collected with no respawn pending and a non-empty table.
     */
    static boolean hasAvailableTable(Interaction interaction, Display.ItemDisplay display) {
        return !hasPendingRespawn(interaction) && !pickupTable(interaction, display).isEmpty();
    }

    /**
     * Returns the text after the 10-character "item_data:" prefix from the first matching tag, or
     * null if there is none.
     */
    private static String findItemDataTag(Display.ItemDisplay display) {
        for (String tag : display.m_19880_()) {
            if (tag.startsWith("item_data:")) { return tag.substring(10); }
        }
        return null;
    }

    static ItemStack currentItem(Interaction interaction, Display.ItemDisplay display) {
        return interaction.m_19880_().contains("looted") ? ItemStack.f_41583_ : configuredItem(display);
    }

    /**
     * Parses the SNBT stored in the item_data tag. Any failure is logged and yields an empty
     * stack, so collect then gives nothing.
     */
    private static ItemStack configuredItem(Display.ItemDisplay display) {
        String serialized = findItemDataTag(display);
        if (serialized == null) return ItemStack.f_41583_;
        try {
            return ItemStack.m_41712_(TagParser.m_129359_(serialized));
        } catch (Exception e) {
            PrivoVex.LOGGER.error("Error reading loot spot item", e);
            return ItemStack.f_41583_;
        }
    }

    /**
     * Round-trips the display's whole saved data and replaces only "item" and "item_display", so
     * the display's other saved fields are written back as read.
     */
    static void showItem(Display.ItemDisplay display, ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        display.m_20240_(tag);
        tag.m_128365_("item", stack.m_41739_(new CompoundTag()));
        tag.m_128359_("item_display", "ground");
        display.m_20258_(tag);
    }

    /**
     * The display's current item, empty if looted, goes to the player before both entities are
     * removed and any scheduled task is dropped.
     */
    public static void handleCreativeDelete(ServerPlayer player, Interaction interaction, ServerLevel level) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display != null) {
            ItemStack loot = currentItem(interaction, display);
            display.m_146870_();
            player.m_150109_().m_150079_(loot);
        }
        PrivoVex.removeTask(interaction);
        interaction.m_146870_();
        player.m_5661_(Component.m_237115_("message.lootspots.admin_removed"), false);
    }

    /**
     * Returns false and leaves the tags untouched when no display is linked. Otherwise it clears
     * "looted" and every respawn_at_ tag, shows the configured item, and resizes the interaction
     * for the display's scale.
     */
    public static boolean restoreLoot(Interaction interaction, ServerLevel level) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) return false;
        interaction.m_19880_().removeIf(tag -> tag.equals("looted") || tag.startsWith("respawn_at_"));
        showItem(display, configuredItem(display));
        SpotAdjustment.resizeInteractionForScale(interaction, display, SpotAdjustment.readScale(display));
        return true;
    }
}
