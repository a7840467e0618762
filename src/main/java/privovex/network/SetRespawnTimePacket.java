/*
 * Carries a respawn time in minutes and seconds from the client to the server, which applies it to
 * one Interaction entity once the sender passes its checks. encode writes the id, then minutes,
 * then seconds, and decode reads them back in that same order.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.LootSpotEditorItem;
import privovex.SpotAdjustment;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Interaction;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: set the respawn timer of a put-interaction loot spot.
 */
public class SetRespawnTimePacket {
    private final UUID interactionId;
    private final int minutes;
    private final int seconds;

    public SetRespawnTimePacket(UUID interactionId, int minutes, int seconds) {
        this.interactionId = interactionId;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public static void encode(SetRespawnTimePacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.m_130130_(msg.minutes);
        buf.m_130130_(msg.seconds);
    }

    public static SetRespawnTimePacket decode(FriendlyByteBuf buf) {
        return new SetRespawnTimePacket(buf.m_130259_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SetRespawnTimePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The packet is ignored unless a player sent it and LootSpotEditorItem.isHeldBy holds
            // for that player.
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) {
                return;
            }
            if (!(player.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            // The entity that m_8791_ finds in the sender's own level must be an Interaction, and
            // the collection returned by m_19880_ must contain put_interaction.
            if (!(level.m_8791_(msg.interactionId) instanceof Interaction interaction)) {
                return;
            }
            if (!interaction.m_19880_().contains("put_interaction")) {
                return;
            }
            // minutes and seconds reach applyRespawnTime exactly as they were decoded.
            SpotAdjustment.applyRespawnTime(interaction, level, msg.minutes, msg.seconds);
        });
        ctx.get().setPacketHandled(true);
    }
}
