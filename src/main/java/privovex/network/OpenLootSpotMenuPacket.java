/*
 * Carries the state of one loot spot from the server to the client so the adjust screen can show
 * it. encode and decode walk the fields in one fixed order. handle then either refreshes the
 * adjust screen or opens a new one, on the client's main thread.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.LootTable;
import privovex.client.LootSpotAdjustScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Vector3f;

/**
 * Server -> client packet that opens the loot spot adjust screen for the
 * targeted loot spot, or refreshes it if it is already open.
 */
public record OpenLootSpotMenuPacket(UUID interactionId, UUID displayId, Vec3 position, Vec3 origin,
                                     float yaw, float pitch, float roll, Vector3f scale,
                                     int minutes, int seconds, boolean showcase,
                                     ItemStack item, LootTable lootTable) {
    /**
     * The write order must match decode exactly: the two ids, position, origin, yaw, pitch, roll,
     * the three scale floats, minutes, seconds, showcase, item, then the loot table.
     */
    public static void encode(OpenLootSpotMenuPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.m_130077_(msg.displayId);
        writePosition(buf, msg.position);
        writePosition(buf, msg.origin);
        buf.writeFloat(msg.yaw);
        buf.writeFloat(msg.pitch);
        buf.writeFloat(msg.roll);
        buf.writeFloat(msg.scale.x);
        buf.writeFloat(msg.scale.y);
        buf.writeFloat(msg.scale.z);
        buf.m_130130_(msg.minutes);
        buf.m_130130_(msg.seconds);
        buf.writeBoolean(msg.showcase);
        buf.m_130055_(msg.item);
        msg.lootTable.write(buf);
    }

    public static OpenLootSpotMenuPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so each read here lines up with the
        // matching write in encode.
        return new OpenLootSpotMenuPacket(buf.m_130259_(), buf.m_130259_(), readPosition(buf), readPosition(buf),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()),
                buf.m_130242_(), buf.m_130242_(), buf.readBoolean(), buf.m_130267_(), LootTable.read(buf));
    }

    private static void writePosition(FriendlyByteBuf buf, Vec3 pos) {
        buf.writeDouble(pos.f_82479_);
        buf.writeDouble(pos.f_82480_);
        buf.writeDouble(pos.f_82481_);
    }

    private static Vec3 readPosition(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(OpenLootSpotMenuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued for the main thread and then runs only on a client distribution, so a
        // dedicated server never loads the screen class.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> {
                    Minecraft mc = Minecraft.m_91087_();
                    // If f_91080_ holds a LootSpotAdjustScreen whose refresh accepts the message,
                    // that screen is kept. Otherwise a new screen built from the packet is passed
                    // to m_91152_.
                    if (mc.f_91080_ instanceof LootSpotAdjustScreen adjustScreen && adjustScreen.refresh(msg)) {
                        return;
                    }
                    mc.m_91152_(new LootSpotAdjustScreen(msg));
                }));
        ctx.get().setPacketHandled(true);
    }
}
