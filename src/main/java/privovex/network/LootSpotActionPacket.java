/*
 * Carries one button action (delete, copy, paste, choose item or toggle type) for a single loot
 * spot from the client to the server. The handler resolves the interaction by UUID after the same
 * holder and tag checks that the other spot packets use. It then hands the work to the matching
 * handler in ItemDisplayInteractHandler, SpotClipboard or LootSpotPlacement.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.ItemDisplayInteractHandler;
import privovex.LootSpotEditorItem;
import privovex.LootSpotPlacement;
import privovex.SpotClipboard;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Interaction;
import net.minecraftforge.network.NetworkEvent;

/**
 * Handles action button clicks from the Loot Spot GUI.
 * Actions: 1=delete, 2=copy, 3=paste, 4=choose item, 5=toggle type.
 */
public class LootSpotActionPacket {
    /**
     * These integers go over the wire as is. Zero, negative numbers and values above 5 match no
     * branch and are ignored without notice.
     */
    public static final int DELETE        = 1;
    public static final int COPY          = 2;
    public static final int PASTE         = 3;
    public static final int SELECT_ITEM   = 4;
    public static final int TOGGLE_TYPE   = 5;

    private final UUID interactionId;
    private final int action;

    public LootSpotActionPacket(UUID interactionId, int action) {
        this.interactionId = interactionId;
        this.action = action;
    }

    public static void encode(LootSpotActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.writeInt(msg.action);
    }

    public static LootSpotActionPacket decode(FriendlyByteBuf buf) {
        return new LootSpotActionPacket(
                buf.m_130259_(),
                buf.readInt()
        );
    }

    public static void handle(LootSpotActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work runs on the server thread. Each check returns early, without any reply to the
        // client.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) return;
            if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

            if (!(serverLevel.m_8791_(msg.interactionId) instanceof Interaction interaction)) return;
            if (!interaction.m_19880_().contains("put_interaction")) return;

            // Only one action runs per packet. The chain is tested in order and ends without an
            // else, so an unknown action does nothing.
            if (msg.action == DELETE) {
                ItemDisplayInteractHandler.handleCreativeDelete(player, interaction, serverLevel);
            } else if (msg.action == COPY) {
                SpotClipboard.copyFromSpot(player, interaction, serverLevel);
            } else if (msg.action == PASTE) {
                // The editor is reopened only when the paste reports success, so a failed paste
                // leaves the client's screen as it is.
                if (SpotClipboard.pasteToSpot(player, interaction, serverLevel)) {
                    ItemDisplayInteractHandler.openEditor(player, interaction, serverLevel);
                }
            } else if (msg.action == SELECT_ITEM) {
                // Unlike the other actions, this call takes no level. It starts the item-choosing
                // flow for the spot.
                LootSpotPlacement.chooseForReplacement(player, interaction);
            } else if (msg.action == TOGGLE_TYPE) {
                ItemDisplayInteractHandler.toggleType(player, interaction, serverLevel);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
