/*
 * Takes a loot table sent by the client and stores it on the item display linked to a spot's
 * interaction. The handler checks, in order, that there is a sender, that the editor item is held,
 * the server level, the interaction's tag, that the spot is not a showcase and that a linked
 * display exists. The table is written only after all of these pass.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.ItemDisplayInteractHandler;
import privovex.LinkUtil;
import privovex.LootSpotEditorItem;
import privovex.LootTable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client to replace the loot table stored on a spot's
 * linked ItemDisplay.
 */
public class LootTableUpdatePacket {
    private final UUID interactionId;
    private final LootTable table;

    public LootTableUpdatePacket(UUID interactionId, LootTable table) {
        this.interactionId = interactionId;
        this.table = table;
    }

    public static void encode(LootTableUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        // How the table is serialized is left to LootTable. LootTable.read in decode must consume
        // exactly what write produces.
        msg.table.write(buf);
    }

    public static LootTableUpdatePacket decode(FriendlyByteBuf buf) {
        return new LootTableUpdatePacket(buf.m_130259_(), LootTable.read(buf));
    }

    public static void handle(LootTableUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) return;

            if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

            if (!(serverLevel.m_8791_(msg.interactionId) instanceof Interaction interaction)) return;
            if (!interaction.m_19880_().contains("put_interaction")) return;
            // Showcase spots take no loot table; drop the request.
            if (ItemDisplayInteractHandler.isShowcase(interaction)) return;

            Display.ItemDisplay display = LinkUtil.findLinkedDisplay(serverLevel, interaction);
            if (display == null) return;

            // The table is stored on the linked display entity, not on the interaction itself.
            LootTable.writeTo(display, msg.table);
        });
        // The packet is marked handled right away, even though the work above runs later and may
        // be dropped by any of its checks.
        ctx.get().setPacketHandled(true);
    }
}
