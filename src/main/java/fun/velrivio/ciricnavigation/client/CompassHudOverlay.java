/*
 * Draws a compass strip near the top of the screen, with cardinal labels, degree ticks and a
 * background that fades toward both ends, and then draws tactical ping markers on the strip and
 * over the 3D view. onRenderLevelStage stores copies of the level's projection and model-view
 * matrices and the camera position in static fields after the level is drawn. render is the
 * per-frame entry point: it checks config and the compass requirement, interpolates the heading,
 * and draws the chevron, background and tick ruler. It then draws pings on the strip inside a
 * scissor clip, and finally calls renderInWorldPings, which projects pings through the stored
 * matrices. calculateEdgeFade and applyAlpha are shared by every faded element.
 */
package fun.velrivio.ciricnavigation.client;

import fun.velrivio.ciricnavigation.Config;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class CompassHudOverlay {
    /**
     * Static state written only by onRenderLevelStage and read by renderInWorldPings; each stays
     * null until the first AFTER_LEVEL stage, and the in-world pass then falls back to the main
     * camera.
     */
    private static org.joml.Matrix4f levelProjectionMatrix = null;
    private static org.joml.Matrix4f levelModelViewMatrix = null;
    private static Vec3 levelCameraPosition = null;

    /**
     * Acts only on the AFTER_LEVEL stage and copies both matrices into fresh Matrix4f objects, so
     * the HUD pass later in the frame sees the level's final transforms even if the event's
     * matrices are reused.
     */
    public static void onRenderLevelStage(net.neoforged.neoforge.client.event.RenderLevelStageEvent event) {
        if (event.getStage() == net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            levelProjectionMatrix = new org.joml.Matrix4f(event.getProjectionMatrix());
            levelModelViewMatrix = new org.joml.Matrix4f(event.getModelViewMatrix());
            if (event.getCamera() != null) {
                // When the event has no camera, the previous camera position is kept rather than
                // cleared.
                levelCameraPosition = event.getCamera().getPosition();
            }
        }
    }

    /**
     * Returns early when disabled, with no player, with the GUI hidden, or when a compass is
     * required but absent; in those cases no ping marker is drawn either, on the strip or in the
     * world.
     */
    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!Config.ENABLED.get()) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui) return;

        if (Config.REQUIRE_COMPASS.get() && !hasCompass(player)) return;

        // deltaTracker.getGameTimeDeltaPartialTick(false) ranges from 0.0 to 1.0
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);

        // rotLerp blends last tick's yaw into the current one along the shorter arc, so the dial
        // turns smoothly between ticks. The next line turns that yaw into a compass heading in [0,
        // 360): yaw 0 gives 180 (south), yaw -90 gives 90 (east) and yaw 90 gives 270 (west).
        // Adding 360 first keeps Java's sign-preserving % from producing a negative heading.
        float yaw = Mth.rotLerp(partialTick, player.yRotO, player.getYRot());

        // Dial mapping from Minecraft yaw to compass degrees (North = 0)
        float currentHeading = (yaw % 360 + 360 + 180) % 360;

        int screenWidth = guiGraphics.guiWidth();
        int centerX = screenWidth / 2;
        int hudY = Config.HUD_Y.get();
        int barWidth = Config.BAR_WIDTH.get();
        int barHeight = 12;
        
        int left = centerX - barWidth / 2;
        int right = centerX + barWidth / 2;
        
        boolean showDegree = Config.SHOW_DEGREE_NUMBER.get();
        // When the heading text is shown, the bar is pushed down to at least y=9 so the label at
        // top - 9 stays on screen; otherwise it is kept at y=1 or lower so the chevron cap at top
        // - 1 is visible.
        int top = showDegree ? Math.max(9, hudY) : Math.max(1, hudY);
        int bottom = top + barHeight;

        int chevronColor = 0xFFFFD13B;

        if (showDegree) {
            // The modulo folds a heading that rounds up to 360, such as 359.6, back to 0.
            int roundedDeg = Math.round(currentHeading) % 360;
            String degStr = roundedDeg + "°";
            int degreeY = top - 9;
            guiGraphics.drawCenteredString(mc.font, degStr, centerX, degreeY, chevronColor);
        }

        // Chevron at the bar center: a 3-pixel cap just above the bar, a 2-pixel stem into its
        // top, and a 3-pixel mark rising from the bottom edge.
        guiGraphics.fill(centerX - 1, top - 1, centerX + 2, top, chevronColor);
        guiGraphics.fill(centerX, top, centerX + 1, top + 2, chevronColor);
        guiGraphics.fill(centerX, bottom - 3, centerX + 1, bottom, chevronColor);

        int bgAlpha = Config.BACKGROUND_ALPHA.get();
        if (bgAlpha > 0) {
            // The background is filled in 2-pixel columns, each faded by its own edge factor, so
            // the ends form a stepped gradient rather than a hard edge.
            int step = 2;
            for (int x = left; x < right; x += step) {
                int x2 = Math.min(x + step, right);
                float midX = (x + x2) / 2.0f; // sample at the center of the step for accuracy
                float alphaFactor = calculateEdgeFade(midX, centerX, barWidth);

                if (alphaFactor <= 0.01f) continue;
                int curAlpha = (int)(bgAlpha * alphaFactor);
                // The faded alpha goes into the top byte over a fixed dark RGB. Columns whose
                // factor is 0.01 or less are skipped entirely.
                int curBgColor = (curAlpha << 24) | 0x070a0f;
                guiGraphics.fill(x, top, x2, bottom, curBgColor);
                
                // The bottom rule uses bgAlpha + 30, capped at 160, before fading: bgAlpha 100
                // gives 130, while bgAlpha 200 gives only 160.
                int lineAlpha = (int)(Math.min(160, bgAlpha + 30) * alphaFactor);
                int curLineColor = (lineAlpha << 24) | 0x303e4d;
                guiGraphics.fill(x, bottom - 1, x2, bottom, curLineColor);
            }
        }

        // --- Tick Ruler ---
        float visibleFov = Config.VISIBLE_FOV.get();
        // Converts angular offsets to pixels; for example a 200-pixel bar showing 90 degrees gives
        // about 2.22 pixels per degree.
        float pixelsPerDegree = barWidth / visibleFov;
        Config.LanguageMode langMode = Config.LANGUAGE_MODE.get();
        boolean showNumbers = Config.SHOW_DEGREE_NUMBERS_ON_BAR.get();
        boolean showIntermediates = Config.SHOW_INTERMEDIATE_CARDINALS.get();
        boolean showMinor = Config.SHOW_MINOR_TICKS.get();

        // Enable scissor clip so ruler elements never bleed outside the bar bounds.
        // The clip rectangle spans from top edge to bottom + some margin for content below
        // (ping avatars at bottom+2, names below that).
        int clipBottom = Math.min(guiGraphics.guiHeight(), bottom + 40);
        // The scissor also covers the strip pings drawn below the bar, so their heads and text are
        // cut at the bar's left and right edges.
        guiGraphics.enableScissor(left, Math.max(0, top), right, clipBottom);

        float halfFov = visibleFov / 2.0f;
        // Iterate more widely to include partially-visible ticks at edges
        int startAngle = ((int) Math.floor((currentHeading - halfFov - 5) / 5)) * 5;
        // Both bounds are rounded outward to multiples of 5, with 5 extra degrees per side.
        // Heading 10 with halfFov 45 gives -40 to 60. Angles may be negative or past 360, and
        // normAngle folds them back.
        int endAngle   = ((int) Math.ceil((currentHeading + halfFov + 5) / 5)) * 5;

        for (int angle = startAngle; angle <= endAngle; angle += 5) {
            // Java's % keeps the sign of its left side, so the added 360 turns -40 into 320.
            int normAngle = ((angle % 360) + 360) % 360;
            // wrapDegrees puts the offset in [-180, 180), so ticks across the north seam land on
            // the correct side of the center.
            float diff = Mth.wrapDegrees(angle - currentHeading);
            float x = centerX + diff * pixelsPerDegree;

            // Tight culling: skip labels whose origin is far off either side
            if (x < left - 25 || x > right + 25) continue;

            // Ticks and labels use the same fade curve as the background, evaluated at their own
            // x.
            float alphaFactor = calculateEdgeFade(x, centerX, barWidth);

            // Skip drawing if the element is essentially invisible
            if (alphaFactor <= 0.02f) continue;

            // The checks run from coarse to fine, so a multiple of 90 never reaches the 45 branch:
            // 90 gives a cardinal label, 45 an intercardinal label or number, 15 a number or tick,
            // and the remaining 5-degree steps a minor tick.
            if (normAngle % 90 == 0) { 
                String label = getCardinalLabel(normAngle, langMode);
                // North is drawn red and the other cardinals white. Each cardinal gets a 3-pixel
                // tick, taller than the 2-pixel ticks used elsewhere.
                int color = (normAngle == 0) ? 0xFFFF4D4D : 0xFFFFFFFF;
                int fadedColor = applyAlpha(color, alphaFactor);
                guiGraphics.drawCenteredString(mc.font, label, (int) x, top + 1, fadedColor);
                guiGraphics.fill((int) x, bottom - 3, (int) x + 1, bottom, fadedColor);
            } else if (normAngle % 45 == 0) { 
                // With intermediates off, a 45-degree step gets a number only in numeric mode;
                // otherwise nothing is drawn at that angle.
                if (showIntermediates) {
                    String label = getCardinalLabel(normAngle, langMode);
                    int fadedColor = applyAlpha(0xFFD0DCE8, alphaFactor);
                    guiGraphics.drawCenteredString(mc.font, label, (int) x, top + 1, fadedColor);
                    guiGraphics.fill((int) x, bottom - 2, (int) x + 1, bottom, fadedColor);
                } else if (showNumbers) {
                    // Numeric mode: draw degree value for 45° ticks, not text label
                    drawDegreeNumber(guiGraphics, mc, normAngle, (int) x, top, bottom, alphaFactor);
                }
            } else if (normAngle % 15 == 0) { 
                if (showNumbers) {
                    // Numeric mode: draw number for all 15° ticks
                    drawDegreeNumber(guiGraphics, mc, normAngle, (int) x, top, bottom, alphaFactor);
                } else {
                    // In non-numeric mode, 15-degree steps get a plain 2-pixel tick in the same
                    // gray used for numbers.
                    int tickColor = applyAlpha(0xFFA0ACB8, alphaFactor);
                    guiGraphics.fill((int) x, bottom - 2, (int) x + 1, bottom, tickColor);
                }
            } else { 
                // Minor 5-degree ticks are 1 pixel tall and drawn only when enabled.
                if (showMinor) {
                    int tickColor = applyAlpha(0xFF5A6672, alphaFactor);
                    guiGraphics.fill((int) x, bottom - 1, (int) x + 1, bottom, tickColor);
                }
            }
        }
        
        // Render Tactical Pings
        renderTacticalPings(guiGraphics, mc, player, currentHeading, centerX, top, bottom, left, right, halfFov, pixelsPerDegree, partialTick);

        // Close scissor clip -- anything drawn after this is unclipped
        guiGraphics.disableScissor();

        // Render in-world ping markers, unclipped over the HUD
        renderInWorldPings(guiGraphics, mc, partialTick);
    }

    /**
     * Draws a numeric degree label using the muted gray-blue secondary text color,
     * designed to match the background aesthetics and not compete with cardinal labels.
     */
    private static void drawDegreeNumber(GuiGraphics guiGraphics, Minecraft mc, int deg, int x, int top, int bottom, float alpha) {
        // Draws the label and a 2-pixel tick like the plain 15-degree tick, so numeric mode adds
        // text above an unchanged tick.
        String str = String.valueOf(deg);
        int textColor = applyAlpha(0xFFA0ACB8, alpha);
        guiGraphics.drawCenteredString(mc.font, str, x, top + 1, textColor);
        guiGraphics.fill(x, bottom - 2, x + 1, bottom, textColor);
    }

    /**
     * For each active ping, computes the horizontal bearing from the player to the ping's
     * interpolated position, places it on the bar or pins it near the nearer end, and draws a
     * framed head or a diamond with distance and author text below.
     */
    private static void renderTacticalPings(GuiGraphics guiGraphics, Minecraft mc, LocalPlayer player, float currentHeading, int centerX, int top, int bottom, int left, int right, float halfFov, float pixelsPerDegree, float partialTick) {
        if (!Config.ENABLE_PING.get()) return;
        List<TacticalPingManager.Ping> pings = TacticalPingManager.getActivePings();
        
        if (pings.isEmpty()) return;

        for (TacticalPingManager.Ping ping : pings) {
            Vec3 pos = ping.getPosition(partialTick, mc.level);
            double dx = pos.x - player.getX();
            double dz = pos.z - player.getZ();
            // Distance is horizontal only; height difference is ignored.
            double dist = Math.sqrt(dx * dx + dz * dz);
            
            // Compass bearing: 0=North, 90=East, 180=South, 270=West
            float pingBearing = (float) Math.toDegrees(Math.atan2(dx, -dz));
            // Minecraft north is -Z, so atan2(dx, -dz) yields compass bearings: dx 0, dz -10 gives
            // 0 (north), and dx 10, dz 0 gives 90 (east). Negative results such as -90 become 270.
            if (pingBearing < 0) pingBearing += 360;
            
            float diff = Mth.wrapDegrees(pingBearing - currentHeading);
            boolean inFov = Math.abs(diff) <= halfFov;
            
            float pingX;
            // Pings outside the visible arc are pinned 8 pixels inside the left or right end,
            // chosen by the sign of diff. Pinned pings get no edge fade.
            if (inFov) {
                pingX = centerX + diff * pixelsPerDegree;
            } else {
                // Sticky edges
                pingX = diff < 0 ? left + 8 : right - 8;
            }
            
            int px = (int)pingX;
            int py = bottom + 2; // Just below the compass bar
            
            int headSize = 8;
            int hx = px - headSize / 2;
            int hy = py;
            
            PlayerSkin skin = null;
            Integer teamColorInt = null;
            UUID authorUuid = ping.getAuthorUuid();
            
            // Skin and team color come from the connection's player list. When the author is not
            // listed, a default skin derived from the UUID is used, and no team color is found.
            if (authorUuid != null && mc.getConnection() != null) {
                PlayerInfo info = mc.getConnection().getPlayerInfo(authorUuid);
                if (info != null) {
                    skin = info.getSkin();
                    net.minecraft.world.scores.PlayerTeam team = info.getTeam();
                    // A team color is taken only when the team's formatting carries a color value.
                    if (team != null && team.getColor().getColor() != null) {
                        teamColorInt = team.getColor().getColor();
                    }
                }
            }
            
            if (skin == null && authorUuid != null) {
                skin = net.minecraft.client.resources.DefaultPlayerSkin.get(authorUuid);
            }
            
            // Priority is enemy red, then the team color forced fully opaque by OR-ing in alpha
            // 0xFF, then white.
            int borderColor = ping.isEnemy() ? 0xFFFF3B30 : (teamColorInt != null ? 0xFF000000 | teamColorInt : 0xFFFFFFFF);
            
            // Four 1-pixel fills frame the 8x8 face before it is drawn.
            if (skin != null) {
                guiGraphics.fill(hx - 1, hy - 1, hx + headSize + 1, hy, borderColor);
                guiGraphics.fill(hx - 1, hy + headSize, hx + headSize + 1, hy + headSize + 1, borderColor);
                guiGraphics.fill(hx - 1, hy, hx, hy + headSize, borderColor);
                guiGraphics.fill(hx + headSize, hy, hx + headSize + 1, hy + headSize, borderColor);
                
                net.minecraft.client.gui.components.PlayerFaceRenderer.draw(guiGraphics, skin, hx, hy, headSize);
            } else {
                // Without a skin, a 5-row diamond of widths 1, 3, 5, 3, 1 is drawn centered on px.
                guiGraphics.fill(px, py, px + 1, py + 1, borderColor);
                guiGraphics.fill(px - 1, py + 1, px + 2, py + 2, borderColor);
                guiGraphics.fill(px - 2, py + 2, px + 3, py + 3, borderColor);
                guiGraphics.fill(px - 1, py + 3, px + 2, py + 4, borderColor);
                guiGraphics.fill(px, py + 4, px + 1, py + 5, borderColor);
            }
            
            int textY = hy + headSize + 2;
            // Text is drawn at the origin after translating and scaling to 0.75, so the author
            // name at y 10 lands 7.5 pixels below the distance; popPose restores the transform for
            // the next ping.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(px, textY, 0.0f);
            guiGraphics.pose().scale(0.75f, 0.75f, 1.0f);
            
            String distText = (int)dist + "m";
            if (!inFov) {
                // Pinned pings get an arrow on the side where they lie, for example "< 42m".
                distText = diff < 0 ? "< " + distText : distText + " >";
            }
            guiGraphics.drawCenteredString(mc.font, distText, 0, 0, borderColor);
            
            // The author name is shown only for pings inside the visible arc.
            if (inFov && ping.getAuthorName() != null && !ping.getAuthorName().isEmpty()) {
                guiGraphics.drawCenteredString(mc.font, ping.getAuthorName(), 0, 10, 0xFFE0E6ED);
            }
            
            guiGraphics.pose().popPose();
        }
    }

    /**
     * Returns 1 within 55% of the half-width, 0 at or past the ends, and a smoothstep in between.
     * For example, with barWidth 200, fadeStart is 55 and fadeEnd is 100; x 77.5 from center gives
     * t 0.5 and a factor of 0.5.
     */
    private static float calculateEdgeFade(float x, int centerX, int barWidth) {
        float dist = Math.abs(x - centerX);
        float halfWidth = barWidth / 2.0f;
        
        // Start fading at 55% out from center, fully faded at the edges.
        float fadeStart = halfWidth * 0.55f;
        float fadeEnd = halfWidth;
        
        if (dist <= fadeStart) return 1.0f;
        if (dist >= fadeEnd) return 0.0f;
        
        // smoother cubic input
        float t = (dist - fadeStart) / (fadeEnd - fadeStart);
        return 1.0f - (t * t * (3.0f - 2.0f * t)); // smoothstep
    }

    /**
     * Scales only the alpha byte and clamps it to 0-255, leaving RGB untouched; 0xFFFFFFFF at
     * factor 0.5 becomes alpha 127.
     */
    private static int applyAlpha(int color, float alphaFactor) {
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int newA = Math.max(0, Math.min(255, (int)(a * alphaFactor)));
        return (newA << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * In BOTH mode, cardinals show both scripts, while intercardinals show only the Cyrillic
     * label. The callers here pass only multiples of 45 in [0, 360), so the numeric default is not
     * reached from this file.
     */
    private static String getCardinalLabel(int angle, Config.LanguageMode mode) {
        return switch (angle) {
            case 0   -> switch (mode) { case RUSSIAN -> "С";  case ENGLISH -> "N";  case BOTH -> "С|N"; };
            case 180 -> switch (mode) { case RUSSIAN -> "Ю";  case ENGLISH -> "S";  case BOTH -> "Ю|S"; };
            case 90  -> switch (mode) { case RUSSIAN -> "В";  case ENGLISH -> "E";  case BOTH -> "В|E"; };
            case 270 -> switch (mode) { case RUSSIAN -> "З";  case ENGLISH -> "W";  case BOTH -> "З|W"; };
            case 45  -> switch (mode) { case RUSSIAN -> "СВ"; case ENGLISH -> "NE"; case BOTH -> "СВ"; };
            case 135 -> switch (mode) { case RUSSIAN -> "ЮВ"; case ENGLISH -> "SE"; case BOTH -> "ЮВ"; };
            case 225 -> switch (mode) { case RUSSIAN -> "ЮЗ"; case ENGLISH -> "SW"; case BOTH -> "ЮЗ"; };
            case 315 -> switch (mode) { case RUSSIAN -> "СЗ"; case ENGLISH -> "NW"; case BOTH -> "СЗ"; };
            default  -> String.valueOf(angle);
        };
    }

    /**
     * Scans every slot the inventory reports and matches only the plain compass item.
     */
    private static boolean hasCompass(LocalPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(Items.COMPASS)) return true;
        }
        return false;
    }

    /**
     * Projects each ping's camera-relative position to screen space and draws a diamond marker
     * with a name and distance box above it. It is called after the scissor is disabled, so
     * markers are not clipped to the bar.
     */
    private static void renderInWorldPings(GuiGraphics guiGraphics, Minecraft mc, float partialTick) {
        if (!Config.ENABLE_PING.get()) return;
        List<TacticalPingManager.Ping> pings = TacticalPingManager.getActivePings();
        if (pings.isEmpty()) return;

        net.minecraft.client.Camera camera = mc.gameRenderer.getMainCamera();
        if (!camera.isInitialized()) return;

        // The stored level camera position is preferred so the offset matches the stored matrices.
        Vec3 camPos = levelCameraPosition != null ? levelCameraPosition : camera.getPosition();

        org.joml.Matrix4f viewProj;
        if (levelProjectionMatrix != null && levelModelViewMatrix != null) {
            // The combined matrix is projection times model-view and is applied to positions
            // relative to the camera, which is why the camera position is subtracted below.
            viewProj = new org.joml.Matrix4f(levelProjectionMatrix).mul(levelModelViewMatrix);
        } else {
            org.joml.Quaternionf camRot = camera.rotation();
            double baseFov = mc.options.fov().get();
            float fovMod = mc.player != null ? mc.player.getFieldOfViewModifier() : 1.0f;
            double fov = baseFov * fovMod;
            
            org.joml.Matrix4f projMatrix = mc.gameRenderer.getProjectionMatrix(fov);
            // The fallback view matrix is only the inverse camera rotation (the conjugate of the
            // unit quaternion), with no translation, because positions are already
            // camera-relative.
            org.joml.Matrix4f viewMatrix = new org.joml.Matrix4f().rotation(new org.joml.Quaternionf(camRot).conjugate());
            viewProj = new org.joml.Matrix4f(projMatrix).mul(viewMatrix);
        }

        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();

        for (TacticalPingManager.Ping ping : pings) {
            Vec3 pos = ping.getPosition(partialTick, mc.level);
            
            double rx = pos.x - camPos.x;
            double ry = pos.y - camPos.y;
            double rz = pos.z - camPos.z;
            double dist = Math.sqrt(rx * rx + ry * ry + rz * rz);

            // Points with clip w at or below 0.05 are behind or nearly at the camera and are
            // skipped before the divide. Pings with NDC x or y beyond ±1.15 are also skipped,
            // which lets markers slightly off-screen still show partly.
            org.joml.Vector4f clip = viewProj.transform(new org.joml.Vector4f((float)rx, (float)ry, (float)rz, 1.0f));
            
            // Behind camera check
            if (clip.w <= 0.05f) continue;

            float ndcX = clip.x / clip.w;
            float ndcY = clip.y / clip.w;

            // Skip pings that project well outside the screen
            if (ndcX < -1.15f || ndcX > 1.15f || ndcY < -1.15f || ndcY > 1.15f) continue;

            // NDC maps to GUI pixels with y flipped, because NDC y points up and screen y points
            // down; NDC (0, 0) lands at the screen center.
            float px = (ndcX * 0.5f + 0.5f) * screenWidth;
            float py = (1.0f - (ndcY * 0.5f + 0.5f)) * screenHeight;

            PlayerSkin skin = null;
            Integer teamColorInt = null;
            UUID authorUuid = ping.getAuthorUuid();
            
            if (authorUuid != null && mc.getConnection() != null) {
                PlayerInfo info = mc.getConnection().getPlayerInfo(authorUuid);
                if (info != null) {
                    skin = info.getSkin();
                    net.minecraft.world.scores.PlayerTeam team = info.getTeam();
                    if (team != null && team.getColor().getColor() != null) {
                        teamColorInt = team.getColor().getColor();
                    }
                }
            }
            
            if (skin == null && authorUuid != null) {
                skin = net.minecraft.client.resources.DefaultPlayerSkin.get(authorUuid);
            }
            
            // Unlike the strip, a ping with no enemy flag or team color gets transparent 0, which
            // later selects the faint default border and omits the head frame.
            int borderColor = ping.isEnemy() ? 0xFFFF3B30 : (teamColorInt != null ? 0xFF000000 | teamColorInt : 0x00000000);

            // Scale falls linearly from 0.65 at 0 m to 0.50 at 250 m and stays there; 100 m gives
            // 0.59.
            float scale = (float) Mth.clamp(0.65f - (dist / 250.0) * 0.15f, 0.50f, 0.65f);

            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(px, py, 0.0f);
            guiGraphics.pose().scale(scale, scale, 1.0f);

            int diamondColor = ping.isEnemy() ? 0xFFFF3B30 : 0xFFFFFFFF;
            
            // A black diamond outline is drawn first and the colored inner diamond over it,
            // centered on the projected point.
            guiGraphics.fill(-2, -1, 3, 0, 0xFF000000);
            guiGraphics.fill(-1, -2, 2, -1, 0xFF000000);
            guiGraphics.fill(0, -3, 1, -2, 0xFF000000);
            guiGraphics.fill(-1, 0, 2, 1, 0xFF000000);
            guiGraphics.fill(0, 1, 1, 2, 0xFF000000);

            guiGraphics.fill(-1, -1, 2, 0, diamondColor);
            guiGraphics.fill(0, -2, 1, -1, diamondColor);
            guiGraphics.fill(0, 0, 1, 1, diamondColor);

            String name = ping.getAuthorName() != null ? ping.getAuthorName() : "";
            // Below 10 m one decimal is shown, so 3.46 becomes "3.5m"; otherwise the distance is
            // rounded, as in "42m". Locale.ROOT keeps the decimal point a dot.
            String distStr = dist < 10 ? String.format(java.util.Locale.ROOT, "%.1fm", dist) : (int) Math.round(dist) + "m";
            
            int nameWidth = mc.font.width(name);
            int distWidth = mc.font.width(distStr);

            int headSize = 8;
            int padH = 3;
            int boxHeight = 12;
            // Width is padding, head, a 3-unit gap, name, a 5-unit gap with the distance, and
            // padding; a name 30 wide and distance 20 wide give 72.
            int boxWidth = padH + headSize + 3 + nameWidth + (distWidth > 0 ? 5 + distWidth : 0) + padH;
            
            int boxX = -boxWidth / 2;
            // The box sits 4 units above the marker and is centered horizontally on it.
            int boxY = -boxHeight - 4;

            // Semi-transparent glassmorphism background
            guiGraphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0xC00B0E14);
            
            // Border in team/enemy color, or a faint default border
            if (borderColor != 0x00000000) {
                guiGraphics.fill(boxX, boxY, boxX + boxWidth, boxY + 1, borderColor); // top
                guiGraphics.fill(boxX, boxY + boxHeight - 1, boxX + boxWidth, boxY + boxHeight, borderColor); // bottom
                guiGraphics.fill(boxX, boxY, boxX + 1, boxY + boxHeight, borderColor); // left
                guiGraphics.fill(boxX + boxWidth - 1, boxY, boxX + boxWidth, boxY + boxHeight, borderColor); // right
            } else {
                int defaultBorderColor = 0x30FFFFFF;
                guiGraphics.fill(boxX, boxY, boxX + boxWidth, boxY + 1, defaultBorderColor); // top
                guiGraphics.fill(boxX, boxY + boxHeight - 1, boxX + boxWidth, boxY + boxHeight, defaultBorderColor); // bottom
                guiGraphics.fill(boxX, boxY, boxX + 1, boxY + boxHeight, defaultBorderColor); // left
                guiGraphics.fill(boxX + boxWidth - 1, boxY, boxX + boxWidth, boxY + boxHeight, defaultBorderColor); // right
            }

            int hx = boxX + padH;
            int hy = boxY + 2;
            
            // The 1-unit frame around the head is drawn only when there is an enemy or team color.
            if (borderColor != 0x00000000) {
                guiGraphics.fill(hx - 1, hy - 1, hx + headSize + 1, hy, borderColor);
                guiGraphics.fill(hx - 1, hy + headSize, hx + headSize + 1, hy + headSize + 1, borderColor);
                guiGraphics.fill(hx - 1, hy, hx, hy + headSize, borderColor);
                guiGraphics.fill(hx + headSize, hy, hx + headSize + 1, hy + headSize, borderColor);
            }
            
            if (skin != null) {
                net.minecraft.client.gui.components.PlayerFaceRenderer.draw(guiGraphics, skin, hx, hy, headSize);
            }

            int textX = hx + headSize + 3;
            int nameColor = ping.isEnemy() ? 0xFFFF7777 : 0xFFFFFFFF;
            guiGraphics.drawString(mc.font, name, textX, hy, nameColor, false);
            
            if (distWidth > 0) {
                // The distance starts 4 units after the name, inside the 5 units reserved in
                // boxWidth.
                guiGraphics.drawString(mc.font, distStr, textX + nameWidth + 4, hy, 0xFFE0E0E0, false);
            }

            guiGraphics.pose().popPose();
        }
    }
}
