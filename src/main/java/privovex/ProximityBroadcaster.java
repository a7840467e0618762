package privovex;

import java.util.ArrayList;
import java.util.List;

import privovex.network.NearbyLootSpotsPacket;
import privovex.network.NetworkHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * Sends each player the Loot Spots within 16 blocks that currently hold loot or have an
 * available loot table. Players holding the editor also see empty spots.
 */
public final class ProximityBroadcaster {
    /** Farther than this, a spot is not relevant to the player. */
    private static final double RADIUS = 16.0;

    /** Push on every this-many ticks. */
    private static final int INTERVAL_TICKS = 4;

    private ProximityBroadcaster() {}

    public static void tick(ServerLevel level) {
        if (level.m_46467_() % INTERVAL_TICKS != 0) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            List<NearbyLootSpotsPacket.Entry> entries = new ArrayList<>();
            boolean editor = LootSpotEditorItem.isHeldBy(player);
            AABB area = new AABB(
                player.m_20185_() - RADIUS, player.m_20186_() - RADIUS, player.m_20189_() - RADIUS,
                player.m_20185_() + RADIUS, player.m_20186_() + RADIUS, player.m_20189_() + RADIUS);

            for (Interaction interaction : level.m_6443_(Interaction.class, area,
                    e -> e.m_19880_().contains("put_interaction"))) {
                Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
                if (display == null) {
                    continue;
                }
                ItemStack held = ItemDisplayInteractHandler.currentItem(interaction, display);
                // Skip empty spots unless the player holds the editor or the spot has an
                // available loot table.
                if (held.m_41619_() && !editor && !ItemDisplayInteractHandler.hasAvailableTable(interaction, display)) {
                    continue;
                }
                // Send the display's rotation and hitbox scale along with its position.
                float[] rotation = SpotAdjustment.readRotation(display);
                float hitboxScale = SpotAdjustment.hitboxScale(SpotAdjustment.readScale(display));
                entries.add(new NearbyLootSpotsPacket.Entry(display.m_20148_(), held,
                    display.m_20185_(), display.m_20186_(), display.m_20189_(),
                    rotation[0], rotation[1], rotation[2], hitboxScale));
            }

            NetworkHandler.sendNearbyLootSpots(player, entries);
        }
    }
}
