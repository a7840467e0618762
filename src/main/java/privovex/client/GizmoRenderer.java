/*
 * Projects world-space gizmo handles through one 4x4 matrix into screen pixels and returns them as
 * Segments that both hit-testing and drawing consume. project builds the list for the given mode
 * and orientation, hit picks the segment nearest the mouse within 6 pixels and turns its screen
 * direction into edit units per pixel, and draw renders the same list. Each Segment keeps its axis
 * index for color and highlighting, its two screen points with projected depth in z, and the
 * amount of edit units its full length stands for.
 */
package privovex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import privovex.network.AdjustTransformPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Turns gizmo handles into screen-space segments, picks the one under the mouse and draws them.
 * Axes 0, 1, 2 use the red, green and blue colors. Rotate mode gives rings, scale mode gives handles
 * along the rotated axes, and move mode handles are drawn as arrows.
 */
final class GizmoRenderer {
    /**
     * Indexed by axis, so axisColor only accepts 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {0xfff26872, 0xff72d398, 0xff70a6ff};
    private static final int RING_SEGMENTS = 48;

    /**
     * start and end hold screen x and y plus the projected depth from projectPoint; units is the
     * edit amount that the whole segment length represents.
     */
    record Segment(int axis, Vec3 start, Vec3 end, double units) {}
    /**
     * dx and dy are the segment's screen direction scaled by units over its squared length, so a
     * mouse delta dotted with (dx, dy) gives that delta's projection onto the segment in edit
     * units.
     */
    record Hit(int axis, double dx, double dy) {}

    private GizmoRenderer() {}

    static int axisColor(int axis) {
        return COLORS[axis];
    }

    static List<Segment> project(Matrix4f matrix, Vec3 center, float size, int width, int height,
            int mode, float yaw, float pitch, float roll) {
        List<Segment> segments = new ArrayList<>();
        // Only scale mode reads this orientation; yaw is negated here exactly as in the
        // rotate-mode ring orientations below.
        Quaternionf selectedOrientation = new Quaternionf().rotationYXZ(
                radians(-yaw),
                radians(pitch),
                radians(roll)
        );
        for (int axis = 0; axis < 3; axis++) {
            Vector3f axisDirection = unit(axis);
            if (mode == AdjustTransformPacket.MODE_ROTATE) {
                // Axis 0's ring turns with yaw only, axis 1's stays in world axes, and axis 2's
                // turns with yaw then pitch; roll never affects the rings.
                Quaternionf orientation = switch (axis) {
                    case 0 -> new Quaternionf().rotateY(radians(-yaw));
                    case 1 -> new Quaternionf();
                    default -> new Quaternionf().rotateY(radians(-yaw)).rotateX(radians(pitch));
                };
                // The ring for an axis spans the two other unit axes, so it lies in the plane
                // perpendicular to that axis within its orientation.
                Vector3f first = orientation.transform(unit((axis + 1) % 3));
                Vector3f second = orientation.transform(unit((axis + 2) % 3));
                for (int i = 0; i < RING_SEGMENTS; i++) {
                    // Each of the 48 pieces stands for 7.5 degrees (360 / 48), with the sign
                    // flipped for axis 1.
                    double units = (axis == 1 ? -360.0 : 360.0) / RING_SEGMENTS;
                    // The radius is 73% of size, and index i + 1 = 48 gives angle 2π, which closes
                    // the ring back on its first point.
                    add(segments, matrix, axis, ringPoint(center, first, second, size * 0.73F, i),
                            ringPoint(center, first, second, size * 0.73F, i + 1), units, width, height);
                }
                continue;
            }
            if (mode == AdjustTransformPacket.MODE_SCALE) {
                // Only scale mode turns the handle direction by the full yaw, pitch and roll; other
                // modes keep world axes.
                selectedOrientation.transform(axisDirection);
            }
            Vec3 direction = new Vec3(axisDirection.x, axisDirection.y, axisDirection.z);
            // Each axis gets two handles, one on the positive side and one on the negative side of
            // the center.
            for (int sign : new int[] {1, -1}) {
                double distance = sign * size;
                // Outside scale mode, units equals the handle's signed world span from 13% to 100% of
                // distance, e.g. 0.87 for size 1.
                addLinearHandle(segments, matrix, axis, center, direction, distance,
                        mode == AdjustTransformPacket.MODE_SCALE ? 1.0 : distance * 0.87, width, height);
            }
        }
        return segments;
    }

    private static Vector3f unit(int axis) {
        return new Vector3f(axis == 0 ? 1.0F : 0.0F, axis == 1 ? 1.0F : 0.0F, axis == 2 ? 1.0F : 0.0F);
    }

    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    /**
     * Places the point at index * 7.5 degrees, with cosine along first and sine along second,
     * scaled by radius and offset from center.
     */
    private static Vec3 ringPoint(Vec3 center, Vector3f first, Vector3f second, float radius, int index) {
        double angle = index * Math.PI * 2.0 / RING_SEGMENTS;
        double firstX = Math.cos(angle) * radius;
        double secondY = Math.sin(angle) * radius;
        return center.m_82520_(
                firstX * first.x + secondY * second.x,
                firstX * first.y + secondY * second.y,
                firstX * first.z + secondY * second.z
        );
    }

    private static void add(List<Segment> segments, Matrix4f matrix, int axis,
            Vec3 start, Vec3 end, double units, int width, int height) {
        // A piece is dropped whole when either end fails to project, so rings crossing behind the
        // camera show gaps rather than broken lines.
        Vec3 firstScreen = projectPoint(matrix, start, width, height);
        Vec3 secondScreen = projectPoint(matrix, end, width, height);
        if (firstScreen != null && secondScreen != null) {
            segments.add(new Segment(axis, firstScreen, secondScreen, units));
        }
    }

    private static void addLinearHandle(List<Segment> segments, Matrix4f matrix, int axis,
            Vec3 center, Vec3 direction, double distance, double units, int width, int height) {
        // The handle starts at 13% of distance so that it leaves the center itself free.
        Vec3 start = projectPoint(matrix, center.m_82549_(direction.m_82490_(distance * 0.13)), width, height);
        Vec3 end = projectPoint(matrix, center.m_82549_(direction.m_82490_(distance)), width, height);
        if (start == null || end == null) {
            return;
        }
        // A handle under 12 pixels long on screen points nearly at the camera, so it is replaced
        // by a fixed diagonal stub 6 to 22 pixels from the projected center, about 22.6 pixels
        // long; positive axis 0 goes up-right, positive axes 1 and 2 go down-right, and negative
        // handles mirror them. units stays as computed, so the stub still maps onto the same edit
        // amount.
        if (Math.hypot(end.f_82479_ - start.f_82479_, end.f_82480_ - start.f_82480_) < 12.0) {
            int screenSign = distance > 0 ? 1 : -1;
            double screenYSign = axis == 0 ? -1.0 : 1.0;
            Vec3 screenCenter = projectPoint(matrix, center, width, height);
            if (screenCenter == null) {
                return;
            }
            start = screenCenter.m_82520_(screenSign * 6, screenSign * screenYSign * 6.0, 0.0);
            end = screenCenter.m_82520_(screenSign * 22, screenSign * screenYSign * 22.0, 0.0);
        }
        segments.add(new Segment(axis, start, end, units));
    }

    private static Vec3 projectPoint(Matrix4f matrix, Vec3 point, int width, int height) {
        Vector4f projected = matrix.transform(new Vector4f(
                (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_, 1.0F));
        // A w at or below 0.05 means the point is at or behind the near side of the camera;
        // returning null keeps the division below from flipping or blowing up.
        if (projected.w <= 0.05F) {
            return null;
        }
        // Normalized x and y in -1..1 become pixels, with y flipped because screen y grows
        // downward; for example, normalized x 0 lands at width / 2. The z kept here is the depth
        // hit uses to break ties.
        return new Vec3(
                (1.0F + projected.x / projected.w) * width / 2.0F,
                (1.0F - projected.y / projected.w) * height / 2.0F,
                projected.z / projected.w
        );
    }

    /**
     * All distances are squared pixels, so 36 is a 6-pixel pick radius; it starts as the best
     * distance, so nothing farther than 6 pixels can win.
     */
    static Hit hit(List<Segment> segments, double mx, double my, boolean rotating) {
        double bestDistance = 36.0;
        double bestDepth = Double.MAX_VALUE;
        Hit best = null;
        for (Segment segment : segments) {
            double dx = segment.end.f_82479_ - segment.start.f_82479_;
            double dy = segment.end.f_82480_ - segment.start.f_82480_;
            double lengthSq = dx * dx + dy * dy;
            // Linear handles under 6 pixels are skipped, but ring pieces only under 0.2 pixels,
            // since a ring is made of many short pieces.
            if (lengthSq < (rotating ? 0.04 : 36.0)) {
                continue;
            }
            // position is the clamped parameter in 0..1 of the point on the segment closest to the
            // mouse, so the distance below is to the segment, not to its infinite line.
            double position = Math.max(0.0, Math.min(1.0, ((mx - segment.start.f_82479_) * dx
                    + (my - segment.start.f_82480_) * dy) / lengthSq));
            double nearestX = mx - segment.start.f_82479_ - position * dx;
            double nearestY = my - segment.start.f_82480_ - position * dy;
            double distance = nearestX * nearestX + nearestY * nearestY;
            double depth = segment.start.f_82481_ + position * (segment.end.f_82481_ - segment.start.f_82481_);
            // A segment replaces the current best when it is more than 0.5 squared pixels closer,
            // or when it lies within 0.5 of the best distance and is nearer in depth; otherwise
            // overlapping handles could flicker between picks.
            if (distance > 36.0 || distance > bestDistance + 0.5
                    || Math.abs(distance - bestDistance) <= 0.5 && depth >= bestDepth) {
                continue;
            }
            // Squared length is floored at 36, or 2.25 for rings, so very short segments cannot
            // give huge per-pixel rates. Example: a 40-pixel horizontal handle with units 0.87
            // gives 0.87 / 1600 per squared pixel and dx 0.02175, so a 40-pixel drag along it
            // yields 0.87.
            double unitsPerPixel = segment.units / Math.max(lengthSq, rotating ? 2.25 : 36.0);
            best = new Hit(segment.axis, dx * unitsPerPixel, dy * unitsPerPixel);
            bestDistance = distance;
            bestDepth = depth;
        }
        return best;
    }

    /**
     * highlighted is an axis index, and every segment of that axis is drawn wider.
     */
    static void draw(GuiGraphics graphics, List<Segment> segments, int mode, int highlighted) {
        if (mode == AdjustTransformPacket.MODE_MOVE) {
            drawMoveArrows(graphics, segments, highlighted);
            return;
        }
        // All dark outlines, 2 pixels wider than their lines, are drawn in a first pass, so every
        // colored line sits above every outline.
        for (Segment segment : segments) {
            int width = segment.axis == highlighted ? 4 : 2;
            drawLine(graphics, segment.start, segment.end, width + 2, 0xcc10141b);
        }
        for (Segment segment : segments) {
            int color = axisColor(segment.axis);
            int width = segment.axis == highlighted ? 4 : 2;
            drawLine(graphics, segment.start, segment.end, width, color);
            if (mode == AdjustTransformPacket.MODE_SCALE) {
                int x = (int) Math.round(segment.end.f_82479_);
                int y = (int) Math.round(segment.end.f_82480_);
                // Scale handles end in a 9x9 dark square with a 7x7 square of the axis color
                // inside it.
                graphics.m_280509_(x - 4, y - 4, x + 5, y + 5, 0xff10141b);
                graphics.m_280509_(x - 3, y - 3, x + 4, y + 4, color);
            }
        }
    }

    private static void drawMoveArrows(GuiGraphics graphics, List<Segment> segments, int highlighted) {
        if (segments.isEmpty()) {
            return;
        }
        // Vertices for every arrow go into one builder under the current pose matrix, and
        // m_280262_ is called once after both passes.
        VertexConsumer builder = graphics.m_280091_().m_6299_(RenderType.m_285907_());
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        for (Segment segment : segments) {
            // Outlines are added before colored arrows and use wider shafts and heads, so they
            // show as a dark border around them.
            drawArrow(builder, matrix, segment, segment.axis == highlighted ? 6 : 4, 5, 0xcc10141b);
        }
        for (Segment segment : segments) {
            drawArrow(builder, matrix, segment, segment.axis == highlighted ? 4 : 2, 4, axisColor(segment.axis));
        }
        graphics.m_280262_();
    }

    /**
     * Emits eight vertices in two groups of four: a shaft from start to 4 pixels short of the tip,
     * then a dart-shaped head from the tip out to two corners 8 pixels back with a notch 5 pixels
     * back on the axis.
     */
    private static void drawArrow(VertexConsumer builder, Matrix4f matrix, Segment segment,
            int shaftWidth, int headWidth, int color) {
        Vec3 tip = segment.end;
        double dx = tip.f_82479_ - segment.start.f_82479_;
        double dy = tip.f_82480_ - segment.start.f_82480_;
        double length = Math.hypot(dx, dy);
        // Below 0.2 pixels the direction cannot be normalized reliably, so nothing is drawn.
        if (length < 0.2) {
            return;
        }
        Vec3 direction = new Vec3(dx / length, dy / length, 0.0);
        // side is direction turned by 90 degrees in the screen plane and gives the shaft and head
        // their widths.
        Vec3 side = new Vec3(-direction.f_82480_, direction.f_82479_, 0.0);
        Vec3 shaftSide = side.m_82490_(shaftWidth / 2.0);
        Vec3 headBase = tip.m_82546_(direction.m_82490_(4.0));
        Vec3 headCorner = tip.m_82546_(direction.m_82490_(8.0));
        Vec3 headSide = side.m_82490_(headWidth);
        vertex(builder, matrix, headBase.m_82549_(shaftSide), color);
        vertex(builder, matrix, headBase.m_82546_(shaftSide), color);
        vertex(builder, matrix, segment.start.m_82546_(shaftSide), color);
        vertex(builder, matrix, segment.start.m_82549_(shaftSide), color);
        vertex(builder, matrix, tip, color);
        vertex(builder, matrix, headCorner.m_82546_(headSide), color);
        vertex(builder, matrix, tip.m_82546_(direction.m_82490_(5.0)), color);
        vertex(builder, matrix, headCorner.m_82549_(headSide), color);
    }

    private static void vertex(VertexConsumer builder, Matrix4f matrix, Vec3 position, int color) {
        // z is always 0, so the projected depth kept in Segments plays no part in drawing.
        builder.m_252986_(matrix, (float) position.f_82479_, (float) position.f_82480_, 0.0F)
                .m_193479_(color).m_5752_();
    }

    /**
     * Draws the line as a filled rectangle in a rotated pose: translate to start, turn by the
     * segment's screen angle, then fill along the local x axis.
     */
    private static void drawLine(GuiGraphics graphics, Vec3 start, Vec3 end, int width, int color) {
        double dx = end.f_82479_ - start.f_82479_;
        double dy = end.f_82480_ - start.f_82480_;
        // Lines shorter than 0.2 pixels are skipped, which also avoids an undefined angle.
        if (dx * dx + dy * dy < 0.04) {
            return;
        }
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_85837_(start.f_82479_, start.f_82480_, 0.0);
        pose.m_252781_(Axis.f_252403_.m_252961_((float) Math.atan2(dy, dx)));
        // The y range -width / 2 to (width + 1) / 2 keeps odd widths whole; width 3 gives -1 to 2
        // and width 4 gives -2 to 2. One extra pixel of length covers rounding at the tip.
        graphics.m_280509_(0, -width / 2, (int) Math.ceil(Math.hypot(dx, dy)) + 1, (width + 1) / 2, color);
        // Popping restores the pose, so the rotation does not affect later drawing.
        pose.m_85849_();
    }
}
