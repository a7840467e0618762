package privovex.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: which loot spot (if any) the sender currently has ready for
 * pickup. A null id means no spot is ready.
 *
 * The server keeps the last reported id per player so it can be checked with
 * {@link #isReady} later.
 */
public class PickupReadyPacket {
    /**
     * Holds the last non-null id reported per player, keyed by a UUID taken from the player. An
     * entry stays until a null report or clear() removes it.
     */
    private static final Map<UUID, UUID> READY_SPOT = new HashMap<>();

    private final UUID interactionId;

    public PickupReadyPacket(UUID interactionId) {
        this.interactionId = interactionId;
    }

    public static void encode(PickupReadyPacket msg, FriendlyByteBuf buf) {
        // A presence flag goes first so a null id can be sent. decode reads the flag before
        // anything else.
        boolean present = msg.interactionId != null;
        buf.writeBoolean(present);
        if (present) {
            buf.m_130077_(msg.interactionId);
        }
    }

    public static PickupReadyPacket decode(FriendlyByteBuf buf) {
        return new PickupReadyPacket(buf.readBoolean() ? buf.m_130259_() : null);
    }

    public static void handle(PickupReadyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is no key, so the report is dropped.
            if (player == null) {
                return;
            }
            if (msg.interactionId == null) {
                READY_SPOT.remove(player.m_20148_());
            } else {
                READY_SPOT.put(player.m_20148_(), msg.interactionId);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public static boolean isReady(ServerPlayer player, UUID interactionId) {
        // equals is called on the argument, so interactionId must be non-null. A player with no
        // entry gives false.
        return interactionId.equals(READY_SPOT.get(player.m_20148_()));
    }

    public static void clear(ServerPlayer player) {
        READY_SPOT.remove(player.m_20148_());
    }
}
