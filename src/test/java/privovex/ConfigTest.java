/*
 * Starts the game once with a config text, then checks that its values reach the pulse ring's
 * colour, the click box size and the pickup charge, and that colour text and box size follow their
 * own rules.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/** J16 (the config file) and the rules it rests on: colour text and click box size. */
class ConfigTest {
    @BeforeAll
    static void start() throws Exception {
        Play.start("""
                ["Loot Spots - Outline"]
                outlineColor = "#FF8000"
                minPulseBrightness = -1.0
                maxPulseBrightness = 0.5
                ["Loot Spots - Interaction"]
                hitboxPadding = 0.2
                pickupChargeSeconds = 0.0
                """);
    }

    @BeforeEach
    void reset() {
        Play.reset();
    }

    @Test
    void theFileSetsRingColourClickBoxAndCharge() {
        Interaction spot = Play.place(new ItemStack(Items.DIAMOND), 1.5, 0.5);
        Play.host.key(256);
        // Width 0.6 is 0.4 times the scale of 1, plus the 0.2 padding from the file.
        assertEquals(0.6f, spot.getWidth(), 1e-6);
        Play.host.tick(4);
        Play.host.frame();
        // Orange at half brightness: the out-of-range minimum reads as its default 0.5, equal to the maximum.
        int ring = Tesselator.m_85913_().batches.get(0).color();
        // Each channel is scaled by 0.5, so 0xFF gives 127 and 0x80 gives 64, with a tolerance of
        // 1 for rounding.
        assertEquals(127, ring >> 16 & 0xFF, 1);
        assertEquals(64, ring >> 8 & 0xFF, 1);
        assertEquals(0, ring & 0xFF);
        Play.player.setGameMode(GameType.SURVIVAL);
        Play.player.m_150109_().selected = 1;
        // With a zero charge a single interact collects straight away, while slot 1 is held
        // instead of slot 0.
        Play.host.interact(Play.player, spot);
        assertEquals(2, Play.player.m_150109_().m_8020_(9).getCount());
    }

    @Test
    void colourTextReadsInEachFormElseGrey() {
        // A leading #, a 0x prefix, lowercase and surrounding spaces are all accepted; six digits
        // get alpha FF and eight digits keep their own alpha.
        assertEquals(0xFFFF8000, Config.parseColor("#FF8000"));
        assertEquals(0xFFFF8000, Config.parseColor(" ff8000 "));
        assertEquals(0xFFFF8000, Config.parseColor("0xFF8000"));
        assertEquals(0x80FF0000, Config.parseColor("#80FF0000"));
        // A three-digit short form, null, a name, a bare prefix and non-hex letters all fall back
        // to grey 0xFFAAAAAA.
        for (String grey : new String[] {"#F80", null, "orange", "0x", "GREY"}) {
            assertEquals(0xFFAAAAAA, Config.parseColor(grey), grey);
        }
    }

    @Test
    void smallScalesGetTheSmallestClickBox() {
        // Scales below 0.35 are raised to 0.35, so 0.1 gives 0.4*0.35+0.2 = 0.34, while 0.5 gives
        // 0.4.
        assertEquals(0.4f * 0.35f + 0.2f, HitboxUtil.sizeFor(0.1f), 1e-6);
        assertEquals(0.4f * 0.5f + 0.2f, HitboxUtil.sizeFor(0.5f), 1e-6);
    }
}
