package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.LootSpotPlacement;
import privovex.client.LootSpotAdjustScreen;
import privovex.client.LootSpotInventoryScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Paired S→C + C→S for the "pick item from inventory" flow. {@link Open}
 * makes the client swap into {@link LootSpotInventoryScreen}; clicking a
 * slot sends {@link Select} back to the server.
 */
public final class InventoryPickerPacket {

    /**
     * Sentinel slot value, outside any valid slot index.
     */
    public static final int EMPTY_SLOT = -1;

    private InventoryPickerPacket() {}

    public record Open(UUID selectionId, boolean replacing) {
        public static void encode(Open msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.selectionId);
            buf.writeBoolean(msg.replacing);
        }

        public static Open decode(FriendlyByteBuf buf) {
            return new Open(
                    buf.m_130259_(),
                    buf.readBoolean()
            );
        }

        public static void handle(Open msg, Supplier<NetworkEvent.Context> ctx) {
            // The inner lambda runs only on the client, so client-only classes are touched only
            // there.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft mc = Minecraft.m_91087_();
                // Hand the picker the adjust screen we came from, if any.
                LootSpotAdjustScreen adjustScreen =
                        (mc.f_91080_ instanceof LootSpotAdjustScreen a) ? a : null;
                mc.m_91152_(new LootSpotInventoryScreen(msg.selectionId, msg.replacing, adjustScreen));
            }));
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Client sends this when the user clicks a slot in the inventory
     * picker; the server handles the selection.
     */
    public record Select(UUID selectionId, int slot) {
        public static void encode(Select msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.selectionId);
            // The slot is written with a different method from the mode/action ints in the other
            // packets, so decode must use the matching reader.
            buf.m_130130_(msg.slot);
        }

        public static Select decode(FriendlyByteBuf buf) {
            return new Select(
                    buf.m_130259_(),
                    buf.m_130242_()
            );
        }

        public static void handle(Select msg, Supplier<NetworkEvent.Context> ctx) {
            // The sender is captured on the network thread. A null sender ends handling without
            // queuing any work.
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) {
                ctx.get().setPacketHandled(true);
                return;
            }
            ctx.get().enqueueWork(() ->
                    LootSpotPlacement.selectItem(sender, msg.selectionId, msg.slot)
            );
            ctx.get().setPacketHandled(true);
        }
    }
}
