package privovex.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import privovex.client.OutlineRenderer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client packet listing the loot spots near the player: each display's id, the item
 * it holds, its position, rotation and hitbox scale.
 */
public record NearbyLootSpotsPacket(List<Entry> entries) {
    public record Entry(UUID displayId, ItemStack item, double x, double y, double z,
                        float yaw, float pitch, float roll, float hitboxScale) {}

    /**
     * The write order here must match decode exactly.
     */
    public static void encode(NearbyLootSpotsPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entries.size());
        for (Entry entry : msg.entries) {
            buf.m_130077_(entry.displayId);
            buf.m_130055_(entry.item);
            buf.writeDouble(entry.x);
            buf.writeDouble(entry.y);
            buf.writeDouble(entry.z);
            buf.writeFloat(entry.yaw);
            buf.writeFloat(entry.pitch);
            buf.writeFloat(entry.roll);
            buf.writeFloat(entry.hitboxScale);
        }
    }

    public static NearbyLootSpotsPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(buf.m_130259_(), buf.m_130267_(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
        }
        return new NearbyLootSpotsPacket(entries);
    }

    public static void handle(NearbyLootSpotsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work runs only on the client dist, so client-only classes are never touched on a server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> OutlineRenderer.updateNearby(msg.entries)));
        ctx.get().setPacketHandled(true);
    }
}
