/*
 * Moves, rotates and scales a placed spot through the adjust screen's fields, its gizmo handles
 * and its Reset button, then sends AdjustTransformPacket directly with bad values. Each check
 * reads the display's position, rotation, scale and tags together with the spot's position and
 * hitbox. The refusal tests compare the saved NBT of both entities, and the count of packets sent
 * to the server, before and after.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;
import privovex.network.NetworkHandler;

/** J5: moving, rotating and scaling a spot from the adjust screen, and what AdjustTransformPacket refuses. */
class TransformTest {
    /** Where the display of a spot placed on the block top at y 65 stands. */
    private static final Vec3 ORIGIN = new Vec3(3.5, 65.12, 0.5);
    /**
     * Set anew before each test by placing a diamond spot at ORIGIN's x and z.
     */
    private Interaction spot;
    private Display.ItemDisplay display;

    @BeforeAll
    static void start() throws Exception {
        Play.start(null);
    }

    @BeforeEach
    void reset() {
        Play.reset();
        spot = Play.place(new ItemStack(Items.DIAMOND), ORIGIN.f_82479_, ORIGIN.f_82481_);
        display = Play.display(spot);
    }

    /** Clicks into the field of that axis (right of its label), empties it and types the text. */
    private void typeInto(String axis, String text) {
        GuiGraphics.Mark label = Play.text(axis);
        // The field sits right of its label. Nine delete presses empty up to nine characters
        // before the new text is typed.
        Play.host.click(label.x() + 20, label.y() + 1);
        Play.host.key(269);
        for (int i = 0; i < 9; i++) Play.host.key(259);
        Play.host.type(text);
    }

    private void assertAt(Vec3 position) {
        assertEquals(position, display.m_20182_());
        // The spot follows the display: its y comes from the display's y through
        // HitboxUtil.interactionY with the unit hitbox size. placementOrigin stays at ORIGIN
        // however far the spot moves.
        double y = HitboxUtil.interactionY(position.f_82480_, HitboxUtil.sizeFor(1));
        assertEquals(new Vec3(position.f_82479_, y, position.f_82481_), spot.m_20182_());
        assertEquals(ORIGIN, SpotAdjustment.placementOrigin(display));
    }

    /** The colour GizmoRenderer (a class of the client package) gives an axis. */
    private static int axisColor(int axis) throws ReflectiveOperationException {
        // The method is found by name through reflection and made accessible, so it need not be
        // public.
        Method color = Class.forName("privovex.client.GizmoRenderer").getDeclaredMethod("axisColor", int.class);
        color.setAccessible(true);
        return (int) color.invoke(null, axis);
    }

    @Test
    void fieldsHandlesAndResetMoveRotateAndScaleTheSpot() throws Exception {
        typeInto("X", "1.5");
        // Enter applies the X field, so the display moves 1.5 along x, and Reset puts it back at
        // ORIGIN.
        Play.host.key(257);
        assertAt(ORIGIN.m_82520_(1.5, 0, 0));
        Play.clickText("Reset");
        assertAt(ORIGIN);

        Play.host.lookAt(display);
        // Turning the player 30 degrees after looking at the display moves where the gizmo is
        // drawn. The handle is therefore found from the frame's vertices, not from fixed
        // coordinates.
        Play.player.yRot += 30;
        Play.host.frame();
        // The first quad of the Z colour is the shaft of the +Z arrow; turned right, the gizmo is left of the panel.
        int blue = axisColor(2);
        List<BufferBuilder.Vertex> zArrows = Tesselator.m_85913_().batches.stream().flatMap(b -> b.vertices().stream())
                .filter(v -> v.argb() == blue).toList();
        // The average of those four vertices is the centre of the shaft, where the drag starts.
        // Dragging 20 pixels right must raise z and leave x and y at ORIGIN.
        double x = zArrows.subList(0, 4).stream().mapToDouble(BufferBuilder.Vertex::x).average().orElseThrow();
        double y = zArrows.subList(0, 4).stream().mapToDouble(BufferBuilder.Vertex::y).average().orElseThrow();
        Play.host.drag(x, y, x + 20, y);
        assertTrue(display.m_20189_() > ORIGIN.f_82481_, "dragged along z");
        assertAt(new Vec3(ORIGIN.f_82479_, ORIGIN.f_82480_, display.m_20189_()));

        Play.clickText("R");
        typeInto("Y", "90");
        Play.host.key(258);
        // A yaw of 90 typed into Y gives a rotation of minus 90 degrees about Y, compared within
        // 1e-6, and is also kept as the tag rotYaw:90.0.
        assertTrue(new Quaternionf().rotationY((float) Math.toRadians(-90)).equals(display.leftRotation(), 1e-6f));
        assertTrue(display.m_19880_().contains("rotYaw:90.0"));
        // Reset writes zero angle tags instead of removing them, and restores the identity
        // rotation.
        Play.clickText("Reset");
        assertTrue(display.m_19880_().containsAll(List.of("rotYaw:0.0", "rotPitch:0.0", "rotRoll:0.0")));
        assertTrue(new Quaternionf().equals(display.leftRotation(), 1e-6f));

        Play.clickText("Scale");
        typeInto("X", "2");
        typeInto("Y", "2");
        typeInto("Z", "2");
        // The scale reaches the display and the tag scale:2.0,2.0,2.0 without Enter being pressed
        // in the last field, and the hitbox takes HitboxUtil.sizeFor(2).
        Play.clickText("Loot Spot");
        assertEquals(new Vector3f(2), display.scale());
        assertTrue(display.m_19880_().contains("scale:2.0,2.0,2.0"));
        assertEquals(HitboxUtil.sizeFor(2), spot.getWidth());
        assertEquals(HitboxUtil.sizeFor(2), spot.getHeight());
        Play.clickText("Reset");
        assertEquals(new Vector3f(1), display.scale());
        assertEquals(HitboxUtil.sizeFor(1), spot.getWidth());
    }

    @Test
    void outOfRangeInputIsFlaggedAndSendsNothing() {
        String before = state();
        int sent = SimpleChannel.sentToServer();
        // X at 30000000 and scales of 0 and 65 are each flagged "Invalid value". The packet count
        // and both entities' NBT stay unchanged.
        typeInto("X", "30000000");
        Play.host.key(257);
        Play.text("Invalid value");
        Play.clickText("Scale");
        for (String scale : List.of("0", "65")) {
            typeInto("Y", scale);
            Play.host.key(257);
            Play.text("Invalid value");
        }
        assertEquals(sent, SimpleChannel.sentToServer());
        assertEquals(before, state());
    }

    private String state() {
        // Both entities are saved to NBT and joined into one string, so any change to their saved
        // data changes it.
        return display.m_20240_(new CompoundTag()) + " " + spot.m_20240_(new CompoundTag());
    }

    @Test
    void thePacketRefusesBadSendersValuesAndModes() {
        String before = state();
        // With slot 1 selected the player does not hold the editor, so even a valid move to 5, 65,
        // 5 is refused.
        Play.player.m_150109_().selected = 1;
        NetworkHandler.sendAdjust(spot.m_20148_(), 0, 5, 65, 5);
        Play.host.tick(1);
        Play.player.m_150109_().selected = 0;
        // {mode, x, y, z}: a move to NaN, an unknown mode, a scale over 64, a scale under 0.001
        for (double[] sent : new double[][] {{0, Double.NaN, 65, 0.5}, {3, 5, 65, 5}, {2, 1, 65, 1}, {2, 0, 1, 1}}) {
            NetworkHandler.sendAdjust(spot.m_20148_(), (int) sent[0], sent[1], sent[2], sent[3]);
            Play.host.tick(1);
        }
        // None of the five packets changed anything.
        assertEquals(before, state());
        // Mode 1 rotates with wrapped angles. 725 is two full turns plus 5 and is kept as pitch 5.
        // -370 is one turn plus -10 and is kept as yaw -10.
        NetworkHandler.sendAdjust(spot.m_20148_(), 1, 725, -370, 0);
        Play.host.tick(1);
        assertTrue(display.m_19880_().containsAll(List.of("rotYaw:-10.0", "rotPitch:5.0")));
    }
}
