/*
 * Resolves which item display belongs to a loot spot interaction. The fast path accepts a pair tag
 * only when its interaction UUID is this entity's own UUID and the display carries the identical
 * tag. Otherwise, nearby "put_item" displays are searched and the closest match is bound, which
 * rewrites both entities' tags so later lookups take the fast path. A pair tag naming another
 * interaction narrows the search radius; untagged spots fall back to spot_id or legacy link
 * matching.
 */
package privovex;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Links an Interaction to its item display through a shared pair tag, falling
 * back to a nearby search (spot ids and legacy link tags) for copied or
 * unlinked spots.
 */
public final class LinkUtil {
    private static final String PAIR_PREFIX = "lootspots_pair:";
    private static final String SPOT_ID_PREFIX = "spot_id:";
    private static final String LEGACY_LINK_PREFIX = "linked_display:";
    /**
     * The search radius used when the pair tag names a different interaction, compared with 1.5
     * blocks for an interaction with no pair tag.
     */
    private static final double COPY_TOLERANCE = 0.0625;

    private record Pair(UUID interaction, UUID display) {
        /**
         * Returns the first pair tag whose two UUIDs both parse, and malformed tags are skipped.
         * UUID text contains no colon, so the first colon after the prefix splits the two halves.
         */
        static Pair read(Entity entity) {
            for (String tag : entity.m_19880_()) {
                if (!tag.startsWith(PAIR_PREFIX)) continue;
                int separator = tag.indexOf(':', PAIR_PREFIX.length());
                if (separator < 0) continue;
                try {
                    return new Pair(
                            UUID.fromString(tag.substring(PAIR_PREFIX.length(), separator)),
                            UUID.fromString(tag.substring(separator + 1)));
                } catch (IllegalArgumentException ignored) {}
            }
            return null;
        }

        String tag() {
            return PAIR_PREFIX + interaction + ":" + display;
        }
    }

    private LinkUtil() {}

    /**
     * Strips all earlier pair, spot id and legacy link tags from both entities before adding the
     * new tag, so each entity ends up with one link tag.
     */
    static void bind(Interaction interaction, Display.ItemDisplay display) {
        String tag = new Pair(interaction.m_20148_(), display.m_20148_()).tag();
        for (Entity entity : new Entity[] {interaction, display}) {
            entity.m_19880_().removeIf(value -> value.startsWith(PAIR_PREFIX)
                    || value.startsWith(SPOT_ID_PREFIX)
                    || value.startsWith(LEGACY_LINK_PREFIX));
            entity.m_20049_(tag);
        }
    }

    /**
     * True when the interaction's pair tag names a UUID other than its own.
     */
    static boolean isCopied(Interaction interaction) {
        Pair pair = Pair.read(interaction);
        return pair != null && !pair.interaction.equals(interaction.m_20148_());
    }

    private static long readSpotId(Entity entity) {
        for (String tag : entity.m_19880_()) {
            if (tag.startsWith(SPOT_ID_PREFIX)) {
                try {
                    return Long.parseLong(tag.substring(SPOT_ID_PREFIX.length()));
                } catch (NumberFormatException ignored) {}
            }
        }
        // -1 means no readable spot id; matchesLegacy treats any negative id as absent.
        return -1L;
    }

    public static Display.ItemDisplay findLinkedDisplay(ServerLevel level, Interaction interaction) {
        Pair pair = Pair.read(interaction);
        // For a genuine pair no search runs: a missing display, one without put_item, or one with
        // a different pair tag yields null.
        if (pair != null && pair.interaction.equals(interaction.m_20148_())) {
            if (!(level.m_8791_(pair.display) instanceof Display.ItemDisplay display)
                    || !display.m_19880_().contains("put_item")
                    || !pair.equals(Pair.read(display))) return null;
            return display;
        }

        // Subtracting RING_LOCAL_HEIGHT undoes the ring offset that HitboxUtil.interactionY adds,
        // so the search centers near the item's floor level.
        Vec3 center = interaction.m_20191_().m_82399_().m_82492_(0, HitboxUtil.RING_LOCAL_HEIGHT, 0);
        double radius = pair != null ? COPY_TOLERANCE : 1.5;
        AABB search = new AABB(center, center).m_82400_(radius);
        // Distances are compared squared, and starting from radius squared means only candidates
        // within the radius can win.
        double closest = radius * radius;
        Display.ItemDisplay best = null;
        long id = readSpotId(interaction);
        for (Display.ItemDisplay candidate : level.m_6443_(Display.ItemDisplay.class, search,
                entity -> entity.m_19880_().contains("put_item"))) {
            Pair candidatePair = Pair.read(candidate);
            // Skip displays that are already properly paired with a live interaction
            if (candidatePair != null && candidatePair.display.equals(candidate.m_20148_())
                    && level.m_8791_(candidatePair.interaction) instanceof Interaction linked
                    && candidatePair.equals(Pair.read(linked))) {
                continue;
            }

            boolean matches;
            // A copied pair matches only a display carrying the same pair tag whose own UUID
            // differs from the one recorded. An unpaired interaction never claims a display that
            // has a pair tag, and all other cases use the legacy rules.
            if (pair != null) {
                matches = pair.equals(candidatePair) && !candidatePair.display.equals(candidate.m_20148_());
            } else if (candidatePair != null) {
                matches = false;
            } else {
                matches = matchesLegacy(interaction, candidate, id);
            }
            if (!matches) continue;
            double distance = candidate.m_20182_().m_82557_(center);
            if (distance < closest) {
                closest = distance;
                best = candidate;
            }
        }
        if (best != null) {
            SpotAdjustment.placementOrigin(best);
            bind(interaction, best);
        }
        return best;
    }

    private static boolean matchesLegacy(Interaction interaction, Display.ItemDisplay display, long id) {
        // With a spot id, only a display with the same id matches. Without one, a legacy tag
        // ending in the display's UUID matches, and otherwise any display lacking a spot id does.
        if (id >= 0) return readSpotId(display) == id;
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith(LEGACY_LINK_PREFIX) && tag.endsWith(display.m_20148_().toString())) {
                return true;
            }
        }
        return readSpotId(display) < 0;
    }
}
