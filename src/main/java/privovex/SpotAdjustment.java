/*
 * Reads and writes a spot's transform and respawn settings as plain-text entity tags alongside the
 * display's NBT transformation. Scale and rotation are each written twice: into the display's
 * "transformation" compound, which is saved, rebuilt and loaded back, and as a tag the matching
 * read method parses back. Each write first removes all tags of its prefix so that readers see one
 * current value. The placement origin is stored as an offset from the display's position. Respawn
 * time is stored in ticks on the interaction and rescheduled through PrivoVex when the spot is
 * already looted.
 */
package privovex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Reading and writing of a loot-spot display's persisted transform state: the placement origin,
 * rotation, scale and respawn time. Each piece is kept in a family of entity tags.
 */
public final class SpotAdjustment {

    /**
     * Prefix of the origin tag; the three comma-separated doubles after it are an offset from the
     * display's current position, not an absolute point.
     */
    private static final String RESET_OFFSET_PREFIX = "lootspots_reset_offset:";

    private SpotAdjustment() {}

    /**
     * The spot's placement origin, falling back to the "lootspots_origin" persistent data or the
     * current position, which is then stored as an offset tag.
     */
    public static Vec3 placementOrigin(Display.ItemDisplay display) {
        // The first offset tag that parses wins; a malformed one is skipped and the search goes
        // on.
        for (String tag : display.m_19880_()) {
            if (tag.startsWith(RESET_OFFSET_PREFIX)) {
                try {
                    String[] parts = tag.substring(RESET_OFFSET_PREFIX.length()).split(",");
                    // A tag with other than three parts is ignored rather than failing, so the
                    // loop falls through to the next tag or the fallback.
                    if (parts.length == 3) {
                        return display.m_20182_().m_82520_(
                                Double.parseDouble(parts[0]),
                                Double.parseDouble(parts[1]),
                                Double.parseDouble(parts[2]));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }

        CompoundTag persistentData = display.getPersistentData();
        CompoundTag origin = persistentData.m_128469_("lootspots_origin");
        // Only "x" is checked; when it exists, "y" and "z" are read from the same compound.
        // Without it the origin is the display's current position.
        Vec3 storedOrigin = origin.m_128441_("x")
                ? new Vec3(origin.m_128459_("x"), origin.m_128459_("y"), origin.m_128459_("z"))
                : display.m_20182_();
        // Writes the fallback back as an offset tag, so later calls take the tag path; from the
        // current position the offset is zero.
        setPlacementOrigin(display, storedOrigin);
        return storedOrigin;
    }

    public static void setPlacementOrigin(Display.ItemDisplay display, Vec3 origin) {
        // Example: display at (10, 64, 5), origin (10.5, 64, 5.5) gives the tag
        // "lootspots_reset_offset:0.5,0.0,0.5".
        Vec3 relative = origin.m_82546_(display.m_20182_());
        // Earlier offset tags are dropped first so only one is ever present.
        display.m_19880_().removeIf(tag -> tag.startsWith(RESET_OFFSET_PREFIX));
        display.m_20049_(RESET_OFFSET_PREFIX + relative.f_82479_ + "," + relative.f_82480_ + "," + relative.f_82481_);
    }

    /**
     * Reads the rotation tags back into (yaw, pitch, roll) in degrees — the inverse
     * of {@link #applyRotation}.
     */
    public static float[] readRotation(Display.ItemDisplay display) {
        // Angles without a tag, or whose tag fails to parse, stay 0.
        float yaw = 0.0f, pitch = 0.0f, roll = 0.0f;
        for (String tag : display.m_19880_()) {
            try {
                if (tag.startsWith("rotYaw:")) {
                    // The substring offsets 7, 9 and 8 are the lengths of "rotYaw:", "rotPitch:"
                    // and "rotRoll:"; a later duplicate tag overwrites an earlier value.
                    yaw = Float.parseFloat(tag.substring(7));
                } else if (tag.startsWith("rotPitch:")) {
                    pitch = Float.parseFloat(tag.substring(9));
                } else if (tag.startsWith("rotRoll:")) {
                    roll = Float.parseFloat(tag.substring(8));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return new float[] { yaw, pitch, roll };
    }

    /**
     * Reads the scale from the "scale:" tag: three comma-separated values give a per-axis
     * vector, a single value a uniform one.
     */
    public static Vector3f readScale(Display.ItemDisplay display) {
        for (String tag : display.m_19880_()) {
            if (tag.startsWith("scale:")) {
                try {
                    String[] parts = tag.substring(6).split(",");
                    float x = Float.parseFloat(parts[0]);
                    // "scale:2" yields (2, 2, 2); "scale:1,2" has two parts and is read as a
                    // uniform 1.
                    return parts.length == 3
                            ? new Vector3f(x, Float.parseFloat(parts[1]), Float.parseFloat(parts[2]))
                            : new Vector3f(x);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // No readable scale tag means unit scale.
        return new Vector3f(1.0f);
    }

    /** The magnitude that drives the interaction hitbox: the largest axis of the scale. */
    public static float hitboxScale(Vector3f scale) {
        // Example: a scale of (1, 3, 2) gives 3, so the hitbox stays a cube covering the longest
        // axis.
        return Math.max(scale.x, Math.max(scale.y, scale.z));
    }

    /** Resizes the interaction to fit the display at the given scale. */
    public static void resizeInteractionForScale(Interaction interaction, Display.ItemDisplay display, Vector3f scale) {
        float size = HitboxUtil.sizeFor(hitboxScale(scale));
        CompoundTag interactionNbt = new CompoundTag();
        // Saves the full entity NBT, changes only width and height, and loads it back, leaving
        // every other field as it was.
        interaction.m_20240_(interactionNbt);
        interactionNbt.m_128350_("width", size);
        interactionNbt.m_128350_("height", size);
        interaction.m_20258_(interactionNbt);
        // Keeps x and z and recomputes y from the display's height and the new size.
        interaction.m_6034_(interaction.m_20185_(), HitboxUtil.interactionY(display.m_20186_(), size), interaction.m_20189_());
    }

    public static void applyScale(Display.ItemDisplay display, Vector3f scale) {
        CompoundTag displayNbt = new CompoundTag();
        display.m_20240_(displayNbt);
        CompoundTag transformNbt = new CompoundTag();
        ListTag scaleList = new ListTag();
        scaleList.add(FloatTag.m_128566_(scale.x));
        scaleList.add(FloatTag.m_128566_(scale.y));
        scaleList.add(FloatTag.m_128566_(scale.z));
        transformNbt.m_128365_("scale", scaleList);
        // An existing transformation keeps its translation and both rotations (type 10 is a
        // compound, 9 a list, 5 float elements); only the scale is replaced.
        if (displayNbt.m_128425_("transformation", 10)) {
            CompoundTag existing = displayNbt.m_128469_("transformation");
            if (existing.m_128425_("translation", 9)) transformNbt.m_128365_("translation",
                    existing.m_128437_("translation", 5));
            if (existing.m_128425_("left_rotation", 9)) transformNbt.m_128365_("left_rotation",
                    existing.m_128437_("left_rotation", 5));
            if (existing.m_128425_("right_rotation", 9)) transformNbt.m_128365_("right_rotation",
                    existing.m_128437_("right_rotation", 5));
        } else {
            // With no transformation yet, zero translation and identity rotations are written
            // around the new scale.
            ListTag translation = new ListTag();
            translation.add(FloatTag.m_128566_(0));
            translation.add(FloatTag.m_128566_(0));
            translation.add(FloatTag.m_128566_(0));
            // Copies are stored so the saved tags do not share one list instance; the rotation
            // list below is copied twice for left and right.
            transformNbt.m_128365_("translation", translation.m_6426_());

            ListTag rotation = new ListTag();
            rotation.add(FloatTag.m_128566_(0));
            rotation.add(FloatTag.m_128566_(0));
            rotation.add(FloatTag.m_128566_(0));
            // (0, 0, 0, 1) is the identity quaternion in x, y, z, w order.
            rotation.add(FloatTag.m_128566_(1));
            transformNbt.m_128365_("left_rotation", rotation.m_6426_());
            transformNbt.m_128365_("right_rotation", rotation.m_6426_());
        }
        displayNbt.m_128365_("transformation", transformNbt);
        display.m_20258_(displayNbt);
        // Matches are collected first and removed afterwards, so the tag collection is not changed
        // while it is being iterated.
        List<String> toRemove = new ArrayList<>();
        for (String tag : display.m_19880_()) {
            if (tag.startsWith("scale:")) toRemove.add(tag);
        }
        for (String tag : toRemove) display.m_19880_().remove(tag);
        // Always three values, so readScale returns the exact per-axis vector.
        display.m_20049_("scale:" + scale.x + "," + scale.y + "," + scale.z);
    }

    /**
     * Builds an absolute quaternion from yaw, pitch and roll in degrees, using YXZ Euler order,
     * writes it as the display's left rotation and records the angles in tags.
     */
    public static void applyRotation(Display.ItemDisplay display, float yaw, float pitch, float roll) {
        CompoundTag displayNbt = new CompoundTag();
        display.m_20240_(displayNbt);
        // Yaw is negated before the YXZ rotation. Example: yaw 90, pitch 0, roll 0 gives about (0,
        // -0.7071, 0, 0.7071).
        Quaternionf target = new Quaternionf().rotationYXZ(
            (float) Math.toRadians(-yaw),
            (float) Math.toRadians(pitch),
            (float) Math.toRadians(roll)
        );

        ListTag left = new ListTag();
        left.add(FloatTag.m_128566_(target.x));
        left.add(FloatTag.m_128566_(target.y));
        left.add(FloatTag.m_128566_(target.z));
        left.add(FloatTag.m_128566_(target.w));

        CompoundTag transformNbt = new CompoundTag();
        transformNbt.m_128365_("left_rotation", left);
        // Translation, scale and right rotation are kept from the existing transformation; the
        // left rotation is always replaced, so rotations never stack.
        if (displayNbt.m_128425_("transformation", 10)) {
            CompoundTag existing = displayNbt.m_128469_("transformation");
            if (existing.m_128425_("translation", 9)) transformNbt.m_128365_("translation",
                    existing.m_128437_("translation", 5));
            if (existing.m_128425_("scale", 9)) transformNbt.m_128365_("scale", existing.m_128437_("scale", 5));
            if (existing.m_128425_("right_rotation", 9)) transformNbt.m_128365_("right_rotation",
                    existing.m_128437_("right_rotation", 5));
        } else {
            ListTag translation = new ListTag();
            translation.add(FloatTag.m_128566_(0));
            translation.add(FloatTag.m_128566_(0));
            translation.add(FloatTag.m_128566_(0));
            transformNbt.m_128365_("translation", translation.m_6426_());

            ListTag scaleTag = new ListTag();
            scaleTag.add(FloatTag.m_128566_(1));
            scaleTag.add(FloatTag.m_128566_(1));
            scaleTag.add(FloatTag.m_128566_(1));
            transformNbt.m_128365_("scale", scaleTag);

            ListTag rotation = new ListTag();
            rotation.add(FloatTag.m_128566_(0));
            rotation.add(FloatTag.m_128566_(0));
            rotation.add(FloatTag.m_128566_(0));
            rotation.add(FloatTag.m_128566_(1));
            transformNbt.m_128365_("right_rotation", rotation);
        }

        displayNbt.m_128365_("transformation", transformNbt);
        display.m_20258_(displayNbt);

        // The angle tags let readRotation return the exact degrees without decomposing the
        // quaternion.
        List<String> toRemove = new ArrayList<>();
        for (String tag : display.m_19880_()) {
            if (tag.startsWith("rotYaw:") || tag.startsWith("rotPitch:") || tag.startsWith("rotRoll:")) {
                toRemove.add(tag);
            }
        }
        for (String tag : toRemove) display.m_19880_().remove(tag);
        display.m_20049_("rotYaw:" + yaw);
        display.m_20049_("rotPitch:" + pitch);
        display.m_20049_("rotRoll:" + roll);
    }

    /**
     * Persists a [minutes, seconds] respawn time (0:00 disables auto-respawn) and (re)schedules
     * the respawn task when the spot is looted. Returns false when the values are out of range
     * or the tick count does not fit in an int.
     */
    public static boolean applyRespawnTime(Interaction interaction, ServerLevel level, int minutes, int seconds) {
        // The minute bound alone does not rule out overflow: 1789569:00 is 2147482800 ticks, while
        // 1789569:43 exceeds Integer.MAX_VALUE and is caught by the next check.
        if (minutes < 0 || minutes > 1789569 || seconds < 0 || seconds > 59) return false;
        // Computed in long so the product cannot wrap. Example: 2:30 gives (120 + 30) * 20 = 3000
        // ticks.
        long ticks = ((long) minutes * 60 + seconds) * 20;
        if (ticks > Integer.MAX_VALUE) return false;

        // Old duration, due time and task are cleared before the zero check, so 0:00 removes all
        // three and stores nothing.
        interaction.m_19880_().removeIf(tag -> tag.startsWith("respawn_time_") || tag.startsWith("respawn_at_"));
        PrivoVex.removeTask(interaction);
        if (ticks == 0) return true;
        interaction.m_20049_("respawn_time_" + ticks);
        // Only an already looted spot gets a due time, the current level time plus the duration.
        if (interaction.m_19880_().contains("looted")) {
            long at = level.m_46467_() + ticks;
            interaction.m_20049_("respawn_at_" + at);
            PrivoVex.scheduleTask(interaction, level, at);
        }
        return true;
    }

    public static int[] readRespawnTime(Interaction interaction) {
        int ticks = readRespawnTicks(interaction);
        // Whole seconds only: 3000 ticks give [2, 30], and 3019 ticks give the same.
        int totalSeconds = ticks / 20;
        return new int[] { totalSeconds / 60, totalSeconds % 60 };
    }

    /** Raw respawn_time_ tag in ticks; 0 when auto-respawn is disabled for the spot. */
    static int readRespawnTicks(Interaction interaction) {
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith("respawn_time_")) {
                try {
                    // Offset 13 is the length of "respawn_time_"; negative values become 0, and
                    // values outside the int range fail to parse and are skipped.
                    return Math.max(0, Integer.parseInt(tag.substring(13)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return 0;
    }
}
