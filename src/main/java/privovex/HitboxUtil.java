package privovex;

/**
 * Connects an Interaction's width/height and height offset to its display's
 * scale and ring marker, so the clickable area follows the marker.
 */
public final class HitboxUtil {
    /** The ring marker's size in blocks at scale 1.0. */
    public static final float BASE_SIZE = 0.4f;

    /**
     * Floor on the scale actually used to size the hitbox, so a very small
     * or shrunk spot doesn't produce a sliver too thin/low to hit reliably.
     */
    public static final float MIN_SCALE_FOR_HITBOX = 0.35f;
    
    /**
     * The marker ring's center sits at this local Y above the item's floor.
     */
    public static final float RING_LOCAL_HEIGHT = 0.28f;

    private HitboxUtil() {}

    /** The width/height an Interaction should use for a given display scale, plus the configured padding. */
    public static float sizeFor(float scale) {
        // Padding is read on every call, so a config change applies to the next resize.
        float padding = Config.HOVER_HITBOX_PADDING.get().floatValue();
        // For example, scale 1.0 gives 0.4 + 0.05 = 0.45. Scale 0.2 is raised to 0.35, giving 0.14
        // + 0.05 = 0.19.
        return BASE_SIZE * Math.max(scale, MIN_SCALE_FOR_HITBOX) + padding;
    }

    /**
     * The Interaction's Y position should sit at the ring marker, not the item's
     * floor, so a player has to actually aim at the ring to interact. This shifts
     * the box up by the ring's height, minus half the box's own height so the
     * ring's vertical center lands near the middle of the box, not its bottom
     * edge.
     */
    public static double interactionY(double itemY, float size) {
        // For example, with itemY 64 and size 0.45 this gives 64 + 0.28 - 0.225 = 64.055. The box
        // center lands at 64.28.
        return itemY + RING_LOCAL_HEIGHT - size / 2.0;
    }
}
