/*
 * Defines the common config spec for the loot spot outline and interaction settings. A static
 * initializer pushes two named sections, defines each value with its default and bounds, pops, and
 * then builds COMMON_SPEC. The value handles are read through get() by other classes: HitboxUtil
 * reads the hitbox padding and ItemDisplayInteractHandler reads the pickup charge time. parseColor
 * turns the outline color string into an ARGB int.
 */
package privovex;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    /**
     * Shared by the static block. Every define must run before build() further down, so each final
     * field is assigned exactly once inside that block.
     */
    public static final ForgeConfigSpec.Builder COMMON_BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue OUTLINE_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> OUTLINE_COLOR;
    public static final ForgeConfigSpec.DoubleValue PULSE_SPEED;
    public static final ForgeConfigSpec.DoubleValue MIN_PULSE_BRIGHTNESS;
    public static final ForgeConfigSpec.DoubleValue MAX_PULSE_BRIGHTNESS;
    public static final ForgeConfigSpec.DoubleValue HOVER_HITBOX_PADDING;
    public static final ForgeConfigSpec.DoubleValue PICKUP_CHARGE_SECONDS;

    public static final ForgeConfigSpec COMMON_SPEC;

    static {
        // Each push opens a named section that the later pop closes, and every push must be
        // matched by a pop before build() is called.
        COMMON_BUILDER.push("Loot Spots - Outline");

        OUTLINE_ENABLED = COMMON_BUILDER
                .comment("Whether the pulsing pickup outline is shown when hovering an item.")
                .define("outlineEnabled", true);

        OUTLINE_COLOR = COMMON_BUILDER
                .comment(
                        "Color of the pulsing pickup outline, hex format.",
                        "Accepts '#FFFFFF', 'FFFFFF' or '0xFFFFFF'. Default is white."
                )
                .define("outlineColor", "#FFFFFF");

        PULSE_SPEED = COMMON_BUILDER
                .comment("Speed of the pulsing glow animation. Higher = faster pulse.")
                .defineInRange("pulseSpeed", 2.0, 0.05, 10.0);

        MIN_PULSE_BRIGHTNESS = COMMON_BUILDER
                .comment("Minimum brightness multiplier of the pulse (0.0 - 1.0).")
                .defineInRange("minPulseBrightness", 0.5, 0.0, 1.0);

        MAX_PULSE_BRIGHTNESS = COMMON_BUILDER
                .comment("Maximum brightness multiplier of the pulse (0.0 - 1.0+, can overshoot to 'bloom').")
                .defineInRange("maxPulseBrightness", 1.15, 0.0, 2.0);

        COMMON_BUILDER.pop();

        COMMON_BUILDER.push("Loot Spots - Interaction");

        HOVER_HITBOX_PADDING = COMMON_BUILDER
                .comment(
                        "Extra padding, in blocks, added around the ring marker's",
                        "clickable box (see hitboxPadding in relation to HitboxUtil.BASE_SIZE)."
                )
                .defineInRange("hitboxPadding", 0.05, 0.0, 1.0);

        // ItemDisplayInteractHandler checks pickup readiness only when this value is greater than
        // 0, so 0 skips the charge entirely.
        PICKUP_CHARGE_SECONDS = COMMON_BUILDER
                .comment(
                        "How long a player must look at a loot spot before its item can be taken.",
                        "The marker ring fills over this time and the item can only be picked up",
                        "once it's full. Set to 0 to allow pickup immediately, with no charge-up."
                )
                .defineInRange("pickupChargeSeconds", 0.6, 0.0, 10.0);

        COMMON_BUILDER.pop();

        COMMON_SPEC = COMMON_BUILDER.build();
    }

    /**
     * Parses a hex color string into an ARGB integer color, e.g. "#FFFFFF" or
     * "0xFFFFFF" -> 0xFFFFFFFF.
     */
    public static int parseColor(String raw) {
        // A null value falls back to the same color as an unparsable string.
        if (raw == null) return 0xFFAAAAAA;
        // Trimming happens first so surrounding whitespace doesn't count toward the length checks
        // below.
        String hex = raw.trim();

        // strip common prefixes
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }

        try {
            // Only 6 or 8 hex digits left after the prefix are accepted; any other length, e.g.
            // "FFF", falls through to the fallback. Long.parseLong lets 8-digit values above
            // Integer.MAX_VALUE, such as "FF112233", parse before they are narrowed to int.
            if (hex.length() == 6) {
                // RGB -> force full alpha
                long value = Long.parseLong(hex, 16);
                // Example: "FF8800" parses to 0xFF8800, and OR-ing in 0xFF000000 gives 0xFFFF8800.
                return (int) (0xFF000000L | value);
            } else if (hex.length() == 8) {
                // ARGB -> use as-is
                long value = Long.parseLong(hex, 16);
                // The cast keeps the low 32 bits, so "80FFFFFF" becomes a negative int whose alpha
                // byte is 0x80.
                return (int) value;
            }
        } catch (NumberFormatException ignored) {
        }

        // fallback: grey if parsing fails
        return 0xFFAAAAAA;
    }
}
