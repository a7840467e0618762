package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import privovex.network.PickupReadyPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/** J14 (nearby spots sent to players) and J15 (the pickup ring). */
class NearbyRingTest {
    @BeforeAll
    static void start() throws Exception {
        Play.start(null);
    }

    @BeforeEach
    void reset() {
        Play.reset();
    }

    /** Batches of this mode the frames drew, the frames run over real time. */
    static List<BufferBuilder.Batch> drawn(VertexFormat.Mode mode, int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            Thread.sleep(20);
            Play.host.frame();
        }
        return Tesselator.m_85913_().batches.stream().filter(b -> b.mode() == mode).toList();
    }

    /** Where the rings of a frame facing north sit in the world. */
    static List<Vec3> rings() throws InterruptedException {
        Play.player.yRot = 180;
        Play.player.xRot = 0;
        Vec3 eye = Play.player.m_146892_();
        return drawn(VertexFormat.Mode.TRIANGLE_STRIP, 1).stream().map(b -> b.vertices())
                .map(v -> eye.m_82520_((v.get(0).x() + v.get(40).x()) / 2, (v.get(0).y() + v.get(40).y()) / 2,
                        (v.get(0).z() + v.get(40).z()) / 2)).toList();
    }

    @Test
    void playersAreSentTheSpotsWithLootOrATableWithin16Blocks() throws Exception {
        Interaction near = Play.place(new ItemStack(Items.DIAMOND), 1.5, 0.5);
        Interaction emptied = Play.place(new ItemStack(Items.APPLE), 0.5, 1.5);
        Play.player.setShiftKeyDown(true);
        Play.host.interact(Play.player, emptied);
        Play.clickText("∅");
        Play.player.m_6034_(20.5, 65, 0.5);
        Play.place(new ItemStack(Items.STONE), 21.5, 0.5);
        Play.host.key(256);
        Play.player.setShiftKeyDown(false);
        Play.player.m_6034_(0.5, 65, 0.5);
        Play.player.m_150109_().selected = 1;
        Play.host.tick(4);
        // Not holding the editor: only the spot with loot; the emptied one and the one 21 blocks away are not sent.
        List<Vec3> rings = rings();
        assertEquals(1, rings.size());
        assertTrue(rings.get(0).m_82554_(Play.display(near).m_20182_().m_82520_(0, 0.28, 0)) < 1e-4);
        Play.player.m_6034_(20.5, 65, 0.5);
        assertEquals(List.of(), rings());
        Play.player.m_6034_(0.5, 65, 0.5);
        Play.player.m_150109_().selected = 0;
        Play.host.tick(4);
        // The editor holder gets the emptied spot too; once it has a loot table, so does everyone.
        assertEquals(2, rings().size());
        Play.host.interact(Play.player, emptied);
        Play.clickText("Loot");
        Play.clickText("Add item");
        Play.clickItem(new ItemStack(Items.STONE));
        Play.host.key(256);
        Play.player.m_150109_().selected = 1;
        Play.host.tick(4);
        assertEquals(2, rings().size());
        // Once collected with a respawn time, it waits unseen by players without the editor.
        SpotAdjustment.applyRespawnTime(emptied, Play.host.level, 0, 5);
        Play.player.setGameMode(GameType.SURVIVAL);
        Play.collect(emptied);
        Play.host.tick(4);
        assertEquals(1, rings().size());
    }

    @Test
    void lookingAtASpotFillsItsRingThenTheServerHoldsItReady() throws Exception {
        Interaction spot = Play.place(new ItemStack(Items.DIAMOND), 2.5, 0.5);
        Play.host.key(256);
        Play.host.tick(4);
        Play.host.lookAt(spot);
        // 40 frames take over 0.8 s, longer than the default charge of 0.6 s.
        List<BufferBuilder.Batch> band = drawn(VertexFormat.Mode.TRIANGLE_STRIP, 40);
        assertEquals(82, band.get(0).vertexCount());
        int white = band.get(0).color();
        assertEquals(0xFF000000 | (white & 0xFF) * 0x010101, white);
        assertEquals(362, drawn(VertexFormat.Mode.TRIANGLE_FAN, 0).get(0).vertexCount());
        assertTrue(PickupReadyPacket.isReady(Play.player, spot.m_20148_()));
        Play.host.lookAt(null);
        assertEquals(List.of(), drawn(VertexFormat.Mode.TRIANGLE_FAN, 15));
        assertFalse(PickupReadyPacket.isReady(Play.player, spot.m_20148_()));
        Play.host.level.solidBlocks.add(new BlockPos(1, 66, 0));
        assertEquals(List.of(), drawn(VertexFormat.Mode.TRIANGLE_STRIP, 1));
        Play.host.level.solidBlocks.clear();
        Config.OUTLINE_ENABLED.set(false);
        assertEquals(List.of(), drawn(VertexFormat.Mode.TRIANGLE_STRIP, 1));
        Config.OUTLINE_ENABLED.set(true);
        Play.player.m_6034_(-0.5, 65, 0.5);
        Play.host.lookAt(spot);
        assertEquals(List.of(), drawn(VertexFormat.Mode.TRIANGLE_FAN, 15), "over 3 blocks away nothing fills");
        assertEquals(1, drawn(VertexFormat.Mode.TRIANGLE_STRIP, 0).size());
    }
}
