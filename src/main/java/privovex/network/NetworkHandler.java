/*
 * Sets up the one Forge channel that carries the loot spot packets, and gives each packet a helper
 * so callers never touch the channel directly. register gives the nine message types consecutive
 * ids and has to run before any helper sends. Helpers that take a ServerPlayer push one packet to
 * that player, and the others send from the client to the server. Each helper only builds the
 * matching packet and hands it to INSTANCE, so the wire format and the handling live in the packet
 * classes.
 */
package privovex.network;

import java.util.List;
import java.util.UUID;

import privovex.LootTable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * The client check and the server check both accept only this exact string, so a peer whose
     * channel version differs is rejected.
     */
    private static final String PROTOCOL_VERSION = "11";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lootspots", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    public static void register() {
        // Ids follow call order: OpenLootSpotMenuPacket gets 0, LootTableUpdatePacket 6,
        // InventoryPickerPacket.Open 7 and Select 8. Moving a line renumbers every message after
        // it, and both sides must register in the same order.
        int id = 0;
        INSTANCE.registerMessage(id++, OpenLootSpotMenuPacket.class, OpenLootSpotMenuPacket::encode,
                OpenLootSpotMenuPacket::decode, OpenLootSpotMenuPacket::handle);
        INSTANCE.registerMessage(id++, LootSpotActionPacket.class, LootSpotActionPacket::encode,
                LootSpotActionPacket::decode, LootSpotActionPacket::handle);
        INSTANCE.registerMessage(id++, AdjustTransformPacket.class, AdjustTransformPacket::encode,
                AdjustTransformPacket::decode, AdjustTransformPacket::handle);
        INSTANCE.registerMessage(id++, NearbyLootSpotsPacket.class, NearbyLootSpotsPacket::encode,
                NearbyLootSpotsPacket::decode, NearbyLootSpotsPacket::handle);
        INSTANCE.registerMessage(id++, SetRespawnTimePacket.class, SetRespawnTimePacket::encode,
                SetRespawnTimePacket::decode, SetRespawnTimePacket::handle);
        INSTANCE.registerMessage(id++, PickupReadyPacket.class, PickupReadyPacket::encode,
                PickupReadyPacket::decode, PickupReadyPacket::handle);
        INSTANCE.registerMessage(id++, LootTableUpdatePacket.class, LootTableUpdatePacket::encode,
                LootTableUpdatePacket::decode, LootTableUpdatePacket::handle);
        // Unlike the seven messages above, the picker messages use the builder with a fixed
        // direction, and their handlers are registered to run on the network thread.
        INSTANCE.messageBuilder(InventoryPickerPacket.Open.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(InventoryPickerPacket.Open::encode)
                .decoder(InventoryPickerPacket.Open::decode)
                .consumerNetworkThread(InventoryPickerPacket.Open::handle)
                .add();
        // Select takes the last id, 8, without incrementing, because no message follows it.
        INSTANCE.messageBuilder(InventoryPickerPacket.Select.class, id, NetworkDirection.PLAY_TO_SERVER)
                .encoder(InventoryPickerPacket.Select::encode)
                .decoder(InventoryPickerPacket.Select::decode)
                .consumerNetworkThread(InventoryPickerPacket.Select::handle)
                .add();
    }

    /**
     * Server side: sends an Open picker message, carrying selectionId and the replacing flag, to
     * the given player only.
     */
    public static void sendItemPicker(ServerPlayer player, UUID selectionId, boolean replacing) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new InventoryPickerPacket.Open(selectionId, replacing));
    }

    /**
     * Client side: reports to the server which slot was chosen for a picker selection.
     */
    public static void sendItemSelection(UUID selectionId, int slot) {
        INSTANCE.sendToServer(new InventoryPickerPacket.Select(selectionId, slot));
    }

    public static void sendOpenMenu(ServerPlayer player, OpenLootSpotMenuPacket packet) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendAction(UUID interactionId, int action) {
        INSTANCE.sendToServer(new LootSpotActionPacket(interactionId, action));
    }

    public static void sendAdjust(UUID interactionId, int mode, double x, double y, double z) {
        INSTANCE.sendToServer(new AdjustTransformPacket(interactionId, mode, x, y, z));
    }

    public static void sendNearbyLootSpots(ServerPlayer player, List<NearbyLootSpotsPacket.Entry> entries) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new NearbyLootSpotsPacket(entries));
    }

    public static void sendSetRespawnTime(UUID interactionId, int minutes, int seconds) {
        INSTANCE.sendToServer(new SetRespawnTimePacket(interactionId, minutes, seconds));
    }

    /**
     * Tells the server which loot spot (if any) the client currently considers
     * ready for pickup. A null id clears it.
     */
    public static void sendPickupReady(UUID interactionId) {
        INSTANCE.sendToServer(new PickupReadyPacket(interactionId));
    }

    /**
     * Sends the whole LootTable object for the spot in a single packet.
     */
    public static void sendLootTable(UUID interactionId, LootTable lootTable) {
        INSTANCE.sendToServer(new LootTableUpdatePacket(interactionId, lootTable));
    }
}
