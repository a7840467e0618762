/*
 * Applies one live move, rotate or scale edit from a client to a loot spot on the server. The
 * packet carries the interaction's UUID, a mode and three doubles, and those three values mean a
 * position, angles in degrees or per-axis scale factors depending on the mode. The handler does
 * nothing unless every check passes: a sender exists, the editor item is held, the values are
 * finite, the entity is a tagged interaction and it has a linked display. The edit is applied to
 * that display, and the interaction is moved or resized to match.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.HitboxUtil;
import privovex.LinkUtil;
import privovex.LootSpotEditorItem;
import privovex.SpotAdjustment;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Vector3f;

/**
 * Live transform update from the loot spot adjust GUI. Carries one mode
 * (move, rotate or scale) and its three values.
 */
public class AdjustTransformPacket {
    /**
     * These constants are the wire values of mode. Any other number reaches the default branch and
     * changes nothing.
     */
    public static final int MODE_MOVE   = 0;
    public static final int MODE_ROTATE = 1;
    public static final int MODE_SCALE  = 2;

    private final UUID interactionId;
    private final int mode;
    private final double x, y, z;

    public AdjustTransformPacket(UUID interactionId, int mode, double x, double y, double z) {
        this.interactionId = interactionId;
        this.mode = mode;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The write order here (UUID, int, then x, y, z) must stay in step with decode, or every field
     * after a change is misread.
     */
    public static void encode(AdjustTransformPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.writeInt(msg.mode);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    public static AdjustTransformPacket decode(FriendlyByteBuf buf) {
        return new AdjustTransformPacket(
                buf.m_130259_(),
                buf.readInt(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble()
        );
    }

    public static void handle(AdjustTransformPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The edit runs later on the server thread, so the checks and the entity changes happen
        // there. The packet is still marked handled even when a check below rejects it.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) return;
            // This finite check covers all three modes, and it is the only input check that rotate
            // gets.
            if (!Double.isFinite(msg.x) || !Double.isFinite(msg.y) || !Double.isFinite(msg.z))
                return;

            if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
            if (!(serverLevel.m_8791_(msg.interactionId) instanceof Interaction interaction)) return;
            // Only interactions tagged put_interaction count as loot spots. Any other entity with
            // a matching UUID is ignored.
            if (!interaction.m_19880_().contains("put_interaction")) return;
            Display.ItemDisplay display = LinkUtil.findLinkedDisplay(serverLevel, interaction);
            if (display == null) return;

            switch (msg.mode) {
                case MODE_MOVE -> {
                    // Preserve the stored placement origin across the move.
                    if (!validPosition(msg.x, msg.y, msg.z)) return;
                    Vec3 prevOrigin = SpotAdjustment.placementOrigin(display);
                    display.m_6034_(msg.x, msg.y, msg.z);
                    SpotAdjustment.setPlacementOrigin(display, prevOrigin);
                    // Mirror the display onto the interaction using the
                    // current hitbox scale.
                    Vector3f scale = SpotAdjustment.readScale(display);
                    float hitboxScale = SpotAdjustment.hitboxScale(scale);
                    float size = HitboxUtil.sizeFor(hitboxScale);
                    // The interaction's Y comes from the display's new Y and the hitbox size for
                    // the current scale, so the hitbox stays lined up with the item instead of
                    // copying its Y directly.
                    double interactionY = HitboxUtil.interactionY(msg.y, size);
                    interaction.m_6034_(msg.x, interactionY, msg.z);
                }
                case MODE_ROTATE -> {
                    // Java's % keeps the sign of the dividend, so 725 becomes 5 and -370 becomes
                    // -10, which leaves the angles in (-360, 360). Note that applyRotation
                    // receives them in the order y, x, z.
                    float rx = (float) (msg.x % 360.0);
                    float ry = (float) (msg.y % 360.0);
                    float rz = (float) (msg.z % 360.0);
                    SpotAdjustment.applyRotation(display, ry, rx, rz);
                }
                case MODE_SCALE -> {
                    // If any one axis is out of range, the whole scale change is dropped, so the
                    // display and the interaction never get a partial update.
                    if (!validScale(msg.x) || !validScale(msg.y) || !validScale(msg.z)) return;
                    Vector3f newScale = new Vector3f((float) msg.x, (float) msg.y, (float) msg.z);
                    SpotAdjustment.applyScale(display, newScale);
                    // Resize the interaction hitbox to match the new scale.
                    SpotAdjustment.resizeInteractionForScale(interaction, display, newScale);
                }
                default -> {}
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Both bounds are inclusive. For example, 0.001 and 64 pass, while 0, negative values and 64.5
     * fail.
     */
    public static boolean validScale(double v) {
        return v >= 0.001 && v <= 64.0;
    }

    public static boolean validPosition(double x, double y, double z) {
        // The bounds are checked on absolute values and are inclusive: |x| or |z| up to 29,999,984
        // and |y| up to 20,000,000 pass, and anything beyond either limit fails.
        if (Math.abs(x) > 29_999_984 || Math.abs(z) > 29_999_984) return false;
        if (Math.abs(y) > 20_000_000) return false;
        return true;
    }
}
