package privovex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import privovex.Config;
import privovex.HitboxUtil;
import privovex.network.NearbyLootSpotsPacket;
import privovex.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renders a ring around nearby loot-spot items:
 *
 *   - While the player looks directly at a spot within fill range, a radial
 *     meter fills from the top. Once the meter completes, the client tells
 *     the server that pickup is ready for that single spot (see
 *     {@link NetworkHandler#sendPickupReady}).
 *
 *   - When the player looks away or steps out of range mid-fill, the meter
 *     drains quickly backward.
 */
@Mod.EventBusSubscriber(modid = "lootspots", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OutlineRenderer {

    private record NearbyEntry(Vec3 pos) {}

    // UUID is the interaction display id.
    private static final Map<UUID, NearbyEntry> NEARBY = new HashMap<>();
    // Animation progress per spot id: 0 = empty, 1 = full ring filled.
    private static final Map<UUID, Float> FILL_PROGRESS = new HashMap<>();

    // Rings are drawn for nearby spots within this distance of the camera.
    private static final double AMBIENT_RADIUS = 4.0;
    // The meter only fills within this distance of the camera.
    private static final double FILL_RADIUS = 3.0;

    // Ring geometry — radius of the band in block units.
    private static final float RING_OUTER_RADIUS = 0.19f;
    private static final float RING_INNER_RADIUS = 0.14f;
    private static final int   RING_SEGMENTS     = 40;
    private static final double FILL_SPOKE_STEP_DEGREES = 1.0;

    // Fill rate: 0→1 in FILL_DURATION_SECONDS (normal), UNFILL in faster.
    private static final float FILL_DURATION_SECONDS   = 0.3f;
    private static final float UNFILL_DURATION_SECONDS = 0.2f;

    private static long lastFrameNanos = System.nanoTime();

    public static void updateNearby(List<NearbyLootSpotsPacket.Entry> entries) {
        NEARBY.clear();
        for (NearbyLootSpotsPacket.Entry e : entries) {
            NEARBY.put(e.displayId(), new NearbyEntry(new Vec3(e.x(), e.y(), e.z())));
            // Fill progress carries across packets; it's reset when the spot leaves range.
        }
        // Drop animation state for spots that left the visible set — keeps the map bounded
        // and makes sure the meter doesn't sit half-full if the player walks away.
        FILL_PROGRESS.keySet().retainAll(NEARBY.keySet());
        // A ready spot that left the set is reset too, so the server drops its pickup.
        if (readySpotId != null && !NEARBY.containsKey(readySpotId)) {
            NetworkHandler.sendPickupReady(null);
            readySpotId = null;
        }
    }

    /**
     * Slots a fresh position into the nearby cache so the client-side
     * gizmo tracks the spot between server broadcasts.
     */
    static void predictPosition(UUID spotId, Vec3 pos) {
        NEARBY.computeIfPresent(spotId, (id, e) -> new NearbyEntry(pos));
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        // Let the adjust screen project its drag gizmo using this stage's pose.
        if (Minecraft.m_91087_().f_91080_ instanceof LootSpotAdjustScreen adjustScreen) {
            // This runs before the animation clock and config checks, so the gizmo still projects
            // with outlines disabled or no spots nearby.
            adjustScreen.projectGizmo(event);
        }

        // Step the animation clock even if the ring pass below bails —
        // otherwise fill progress freezes between renders.
        long now = System.nanoTime();
        // Seconds since the previous call. The first frame measures from class load, and the clamp
        // below caps that. At 60 fps dt is about 0.0167.
        float dt = (now - lastFrameNanos) / 1_000_000_000f;
        lastFrameNanos = now;
        dt = Math.min(dt, 0.1f); // clamp hitches so a long frame doesn't snap the meter

        // These early returns all happen before any RenderSystem state is changed, so there is
        // nothing to restore.
        if (!Config.OUTLINE_ENABLED.get()) return;
        if (NEARBY.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel clientLevel = mc.f_91073_;
        if (clientLevel == null || mc.f_91074_ == null) return;
        // Resolved once per frame. At most one spot can fill at a time.
        UUID lookedAt = findDirectlyLookedAt();

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = event.getCamera().m_90583_();

        Quaternionf camRot = mc.m_91290_().m_253208_();
        // Packed 0xRRGGBB. For example, 0xFF8000 unpacks to r=1.0, g≈0.502, b=0.0.
        int color = currentPulseColor();
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        RenderSystem.setShader(GameRenderer::m_172811_);
        // Depth testing is off so rings draw over entities. Blocks are handled by the per-spot
        // raycast instead. Every state change here is undone after the loop.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so the flat ring shows whichever way its triangles wind.
        RenderSystem.disableCull();

        Tesselator tess = Tesselator.m_85913_();

        for (var entry : NEARBY.entrySet()) {
            UUID spotId = entry.getKey();
            NearbyEntry spot = entry.getValue();
            Vec3 spotPos = spot.pos();

            double dist = spotPos.m_82554_(camPos);
            if (dist > AMBIENT_RADIUS) {
                // Leaving ambient range discards progress, so coming back starts the meter from
                // empty, and a ready spot is reset as well.
                FILL_PROGRESS.remove(spotId);
                if (spotId.equals(readySpotId)) {
                    NetworkHandler.sendPickupReady(null);
                    readySpotId = null;
                }
                continue;
            }

            // Fill animation driver: fills toward 1.0 over the fill duration while
            // the player is directly facing the spot within fill range; -5/s (drain
            // out in 0.2s) otherwise. The configured pickup-charge duration
            // overrides the FILL_DURATION_SECONDS constant when set.
            double chargeSec = Config.PICKUP_CHARGE_SECONDS.get();
            boolean directedInRange = spotId.equals(lookedAt)
                    && dist <= FILL_RADIUS;
            // A configured value of 0 or less falls back to 0.3s. For example, 1.5s gives a fill
            // rate of about 0.667 per second.
            float fillDuration = chargeSec > 0 ? (float) chargeSec : FILL_DURATION_SECONDS;
            float progress = FILL_PROGRESS.getOrDefault(spotId, 0f);
            // Draining runs at -5 per second, so a full meter empties in 0.2s no matter how long
            // the fill takes.
            float velocity = directedInRange ? (1f / fillDuration) : -(1f / UNFILL_DURATION_SECONDS);
            // Clamped to [0, 1], so progress reaches exactly 1f and the >= 1f check below can
            // trigger.
            progress = Math.max(0f, Math.min(1f, progress + velocity * dt));
            FILL_PROGRESS.put(spotId, progress);

            // Tell the server we just completed the animation for this spot.
            if (progress >= 1f && !spotId.equals(readySpotId)) {
                // Find the interaction id for this spot by position.
                UUID interactionId = findInteractionIdFor(spotPos);
                // If no interaction lies within the box, readySpotId stays unchanged, so the
                // lookup and send are retried every frame while full.
                if (interactionId != null) {
                    NetworkHandler.sendPickupReady(interactionId);
                    // readySpotId stores the spot (display) id, but the server is sent the
                    // interaction id.
                    readySpotId = spotId;
                }
            } else if (progress < 1f && spotId.equals(readySpotId)) {
                // Reset signal so the server knows we're no longer ready.
                NetworkHandler.sendPickupReady(null);
                readySpotId = null;
            }

            double cx = spotPos.f_82479_;
            // The ring centre sits RING_LOCAL_HEIGHT blocks above the spot position. Both the
            // occlusion ray and the ring placement use this raised point.
            double cy = spotPos.f_82480_ + HitboxUtil.RING_LOCAL_HEIGHT;
            double cz = spotPos.f_82481_;

            // Skip the ring for this spot if any block between the eye and
            // the ring center occludes it.
            if (isOccludedByBlocks(clientLevel, camPos, new Vec3(cx, cy, cz))) continue;

            // The push happens after the last continue, so every push reaches the pop below.
            poseStack.m_85836_();
            // The offset is relative to the camera, as camPos is subtracted from each coordinate.
            poseStack.m_85837_(cx - camPos.f_82479_, cy - camPos.f_82480_, cz - camPos.f_82481_);
            // The ring is built in the local XY plane. Rotating by camRot sets which way that
            // plane faces.
            poseStack.m_252781_(camRot);

            Matrix4f mat = poseStack.m_85850_().m_252922_();
            drawRingBand(tess, mat, r, g, b, 1.0f);
            // Below 0.01 (a 3.6° sweep) no sector is drawn, only the band.
            if (progress > 0.01f) {
                drawFilledSector(tess, mat, RING_OUTER_RADIUS, progress, r, g, b, 1.0f);
            }

            poseStack.m_85849_();
        }

        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /**
     * Tracked so we can clear the "ready" state when fill progress drops
     * below full for a given spot. Null means no spot is currently ready.
     */
    private static UUID readySpotId = null;

    /**
     * Returns the id of the loaded interaction closest to the given
     * position within a 2-block box, or null if there is none.
     */
    private static UUID findInteractionIdFor(Vec3 pos) {
        // Returns the UUID of the nearest Interaction of any kind inside a 4×4×4 box centred on
        // pos.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return null;
        double r = 2.0;
        AABB box = new AABB(
            pos.f_82479_ - r, pos.f_82480_ - r, pos.f_82481_ - r,
            pos.f_82479_ + r, pos.f_82480_ + r, pos.f_82481_ + r);
        Interaction best = null;
        double bestSq = Double.MAX_VALUE;
        // The e -> true filter accepts every Interaction, tagged or not.
        for (Interaction interaction : level.m_6443_(Interaction.class, box, e -> true)) {
            double d = interaction.m_20182_().m_82557_(pos);
            // Strict < keeps the first-found entity when distances tie.
            if (d < bestSq) { bestSq = d; best = interaction; }
        }
        return best == null ? null : best.m_20148_();
    }

    private static boolean isOccludedByBlocks(ClientLevel clientLevel, Vec3 eye, Vec3 ringCenter) {
        // Only block collider shapes stop the ray. Fluids are ignored, so water never hides a
        // ring.
        HitResult hit = clientLevel.m_45547_(new ClipContext(
                eye,
                ringCenter,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                Minecraft.m_91087_().f_91074_
        ));
        return hit.m_6662_() == HitResult.Type.BLOCK;
    }

    private static UUID findDirectlyLookedAt() {
        HitResult hit = Minecraft.m_91087_().f_91077_;
        if (!(hit instanceof EntityHitResult entityHit)) return null;
        // The targeted Interaction only counts if a nearby spot lies within 1.5 blocks of it.
        // Otherwise this returns null.
        if (!(entityHit.m_82443_() instanceof Interaction interaction)) return null;
        // Match the targeted interaction to the closest nearby spot within 1.5 blocks.
        Vec3 interactionPos = interaction.m_20182_();
        UUID bestMatch = null;
        // Squared so it can be compared directly with m_82557_ results: 1.5² = 2.25.
        double bestSq = 1.5 * 1.5; // squared distance threshold
        for (var e : NEARBY.entrySet()) {
            double d = e.getValue().pos().m_82557_(interactionPos);
            if (d < bestSq) { bestSq = d; bestMatch = e.getKey(); }
        }
        return bestMatch;
    }

    /**
     * Full circle ring band (outer radius to inner radius), drawn as a
     * TRIANGLE_STRIP so every quad shares edges.
     */
    private static void drawRingBand(Tesselator tess, Matrix4f mat, float r, float g, float b, float a) {
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        // The <= gives 41 vertex pairs (82 vertices). The last pair repeats angle 0 so the strip
        // closes. Each step is 9°.
        for (int i = 0; i <= RING_SEGMENTS; i++) {
            double angle = 2.0 * Math.PI * i / RING_SEGMENTS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            buf.m_252986_(mat, RING_OUTER_RADIUS * cos, RING_OUTER_RADIUS * sin, 0f).m_85950_(r, g, b, a).m_5752_();
            buf.m_252986_(mat, RING_INNER_RADIUS * cos, RING_INNER_RADIUS * sin, 0f).m_85950_(r, g, b, a).m_5752_();
        }
        tess.m_85914_();
    }

    /**
     * Filled pie slice starting at 12 o'clock and sweeping through
     * {@code fraction} of a full turn.
     */
    private static void drawFilledSector(Tesselator tess, Matrix4f mat, float outerRadius,
                                         float fraction, float r, float g, float b, float a) {
        BufferBuilder buf = tess.m_85915_();
        // TRIANGLE_FAN: vertex 0 is the center, every subsequent vertex pairs
        // with the previous one to form a triangle back to the center.
        buf.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buf.m_252986_(mat, 0f, 0f, 0f).m_85950_(r, g, b, a).m_5752_();
        // Start at 12 o'clock (angle = π/2) and step about one degree per spoke.
        double startAngle = Math.PI / 2;
        double sweepDeg = 360.0 * fraction;
        // One spoke per degree, at least 2. For example, fraction 0.5 gives a 180° sweep, 180
        // steps and 181 rim vertices plus the centre. Fraction 0.01 gives ceil(3.6) = 4 steps.
        int steps = Math.max(2, (int) Math.ceil(sweepDeg / FILL_SPOKE_STEP_DEGREES));
        for (int i = 0; i <= steps; i++) {
            // The angle increases from π/2, so the sweep runs counterclockwise from local +Y.
            double angle = startAngle + Math.toRadians(sweepDeg) * i / steps;
            buf.m_252986_(mat, (float) (outerRadius * Math.cos(angle)), (float) (outerRadius * Math.sin(angle)), 0f)
                    .m_85950_(r, g, b, a).m_5752_();
        }
        tess.m_85914_();
    }

    private static int currentPulseColor() {
        // The mask discards any alpha byte, so only RGB is scaled.
        int baseRgb = Config.parseColor(Config.OUTLINE_COLOR.get()) & 0x00FFFFFF;
        double speed = Config.PULSE_SPEED.get();
        double minBrightness = Config.MIN_PULSE_BRIGHTNESS.get();
        double maxBrightness = Config.MAX_PULSE_BRIGHTNESS.get();
        double t = System.currentTimeMillis() / 1000.0;
        // Maps sin into [0, 1]. PULSE_SPEED is in radians per second, so the period is 2π/speed
        // seconds. For example, speed 2 gives about 3.14s.
        double normalized = (Math.sin(t * speed) + 1.0) / 2.0;
        float brightness = (float) (minBrightness + (maxBrightness - minBrightness) * normalized);
        // Brightness may be above 1. For example, 200 × 1.5 = 300, which the clamp limits to 255.
        int rr = clamp((int) (((baseRgb >> 16) & 0xFF) * brightness));
        int gg = clamp((int) (((baseRgb >> 8) & 0xFF) * brightness));
        int bb = clamp((int) ((baseRgb & 0xFF) * brightness));
        return (rr << 16) | (gg << 8) | bb;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
