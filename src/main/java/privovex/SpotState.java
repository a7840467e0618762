/*
 * Carries a spot's rotation, scale, respawn time and loot table between two spots, with the
 * clipboard calling capture on copy and applyTransformTo on paste. Values are read through
 * SpotAdjustment and written back through it. Showcase spots never supply or receive a loot table.
 */
package privovex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;

import org.joml.Vector3f;

/**
 * Snapshot of a loot spot's configuration and transform, as stored by the clipboard and
 * re-applied on paste. The placement origin is not carried and stays untouched on the target spot.
 */
record SpotState(
        float yaw,
        float pitch,
        float roll,
        Vector3f scale,
        int respawnMinutes,
        int respawnSeconds,
        LootTable lootTable) {

    /**
     * A showcase source stores LootTable.EMPTY, which a non-showcase target receives on paste.
     */
    public static SpotState capture(Interaction interaction, Display.ItemDisplay display) {
        float[] rotation = SpotAdjustment.readRotation(display);
        Vector3f scale = SpotAdjustment.readScale(display);
        int[] respawn = SpotAdjustment.readRespawnTime(interaction);
        LootTable lootTable = ItemDisplayInteractHandler.isShowcase(interaction)
                ? LootTable.EMPTY
                : LootTable.readFrom(display);
        return new SpotState(rotation[0], rotation[1], rotation[2], scale, respawn[0], respawn[1], lootTable);
    }

    /**
     * Rotation and scale each rebuild the transformation while keeping the other's stored values.
     * The interaction is resized after the scale is applied. Respawn goes last, since it clears
     * and may reschedule the task.
     */
    public void applyTransformTo(Interaction interaction, Display.ItemDisplay display, ServerLevel level) {
        if (!ItemDisplayInteractHandler.isShowcase(interaction)) {
            LootTable.writeTo(display, lootTable);
        }
        SpotAdjustment.applyRotation(display, yaw, pitch, roll);
        SpotAdjustment.applyScale(display, scale);
        SpotAdjustment.resizeInteractionForScale(interaction, display, scale);
        SpotAdjustment.applyRespawnTime(interaction, level, respawnMinutes, respawnSeconds);
    }
}
