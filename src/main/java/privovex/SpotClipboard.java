package privovex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;

/**
 * Per-player clipboard of spot state: a configured spot's loot configuration and transform can
 * be copied and then pasted onto another spot.
 */
public final class SpotClipboard {

    /** Player UUID -> copied spot state, kept in memory only. */
    private static final Map<UUID, SpotState> CLIPBOARD = new HashMap<>();

    private SpotClipboard() {}

    /**
     * Without a linked display the player is told and the clipboard stays as it was; a successful
     * copy replaces that player's previous entry.
     */
    public static void copyFromSpot(ServerPlayer player, Interaction interaction, ServerLevel level) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            player.m_5661_(Component.m_237115_("command.lootspots.error.no_display"), true);
            return;
        }
        CLIPBOARD.put(player.m_20148_(), SpotState.capture(interaction, display));
        player.m_5661_(Component.m_237115_("command.lootspots.copied"), true);
    }

    /** @return true when the clipboard was applied to the spot. */
    public static boolean pasteToSpot(ServerPlayer player, Interaction interaction, ServerLevel level) {
        // The clipboard is checked before the display lookup, so an empty clipboard is reported
        // even for an unlinked spot. Entries stay after pasting, so one copy can be pasted onto
        // many spots.
        SpotState state = CLIPBOARD.get(player.m_20148_());
        if (state == null) {
            player.m_5661_(Component.m_237115_("command.lootspots.error.clipboard_empty"), true);
            return false;
        }
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            player.m_5661_(Component.m_237115_("command.lootspots.error.no_display"), true);
            return false;
        }
        state.applyTransformTo(interaction, display, level);
        player.m_5661_(Component.m_237115_("command.lootspots.pasted"), true);
        return true;
    }
}
