package fun.velrivio.ciricnavigation.client;

import fun.velrivio.ciricnavigation.Config;
import fun.velrivio.ciricnavigation.network.PingPayload;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side store of tactical pings. Each author keeps at most one ping: both the local trigger
 * and a received ping remove that author's earlier ping before adding the new one.
 */
public class TacticalPingManager {

    /**
     * Only position can change after construction. It is volatile because getPosition rewrites it
     * while tracking a target. A targetEntityId of -1 with a null UUID means a fixed-position
     * ping.
     */
    public static class Ping {
        private volatile Vec3 position; // last known position, used when the target entity is not found
        private final UUID authorUuid;
        private final String authorName;
        private final long expirationTime;
        private final boolean isEnemy;
        private final String label;
        private final int targetEntityId;
        private final UUID targetEntityUuid;

        public Ping(Vec3 position, UUID authorUuid, String authorName, long expirationTime, boolean isEnemy,
                String label) {
            // -1 and null mark a ping that tracks no entity.
            this(position, authorUuid, authorName, expirationTime, isEnemy, label, -1, null);
        }

        public Ping(Vec3 position, UUID authorUuid, String authorName, long expirationTime, boolean isEnemy,
                String label, int targetEntityId, UUID targetEntityUuid) {
            this.position = position;
            this.authorUuid = authorUuid;
            this.authorName = authorName;
            this.expirationTime = expirationTime;
            this.isEnemy = isEnemy;
            this.label = label;
            this.targetEntityId = targetEntityId;
            this.targetEntityUuid = targetEntityUuid;
        }

        /**
         * Looks up the target by entity id first, then by player UUID. The result is the entity's
         * interpolated centre. For example, partialTick 0.5 between xo 10 and x 11 gives x 10.5,
         * and y is raised by half the bounding-box height. With no level, no target, or a missing
         * or dead entity, this returns the last stored position.
         */
        public Vec3 getPosition(float partialTick, Level level) {
            if ((targetEntityId != -1 || targetEntityUuid != null) && level != null) {
                // Try to find the entity by ID first
                var entity = (targetEntityId != -1) ? level.getEntity(targetEntityId) : null;
                // Fall back to UUID lookup (works for players across the level)
                if (entity == null && targetEntityUuid != null) {
                    entity = level.getPlayerByUUID(targetEntityUuid);
                }
                if (entity != null && entity.isAlive()) {
                    double ex = Mth.lerp(partialTick, entity.xo, entity.getX());
                    double ey = Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getBbHeight() / 2.0;
                    double ez = Mth.lerp(partialTick, entity.zo, entity.getZ());
                    Vec3 curPos = new Vec3(ex, ey, ez);
                    // Caching here leaves the ping at the last place the target was seen once it
                    // despawns or dies.
                    this.position = curPos;
                    return curPos;
                }
            }
            return this.position;
        }

        /**
         * Uses the full-tick position (partialTick 1.0) in the current client level.
         */
        public Vec3 getPosition() {
            Minecraft mc = Minecraft.getInstance();
            return getPosition(1.0f, mc.level);
        }

        public int getTargetEntityId() {
            return targetEntityId;
        }

        public UUID getTargetEntityUuid() {
            return targetEntityUuid;
        }

        public UUID getAuthorUuid() {
            return authorUuid;
        }

        public String getAuthorName() {
            return authorName;
        }

        public boolean isExpired() {
            // The comparison is strict, so a ping is still live at exactly expirationTime.
            return System.currentTimeMillis() > expirationTime;
        }

        public boolean isEnemy() {
            return isEnemy;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * CopyOnWriteArrayList lets render code iterate while pings are added or removed; every write
     * copies the whole list.
     */
    private static final List<Ping> activePings = new CopyOnWriteArrayList<>();

    /**
     * Returns the live list itself, not a copy. Expired pings are pruned only when this is called.
     */
    public static List<Ping> getActivePings() {
        // Clean up expired pings
        long now = System.currentTimeMillis();
        activePings.removeIf(p -> now > p.expirationTime);
        return activePings;
    }

    @SuppressWarnings("null")
    private static long lastPingTime = 0;

    /**
     * Raycast from player eye, find target entity (player or enemy), create ping, send to
     * server.
     */
    @SuppressWarnings("null")
    public static void triggerPing() {
        // Cooldown guard
        long now = System.currentTimeMillis();
        // 250 ms cooldown. lastPingTime is set before the player and level check, so an attempt
        // with no player still starts the cooldown.
        if (now - lastPingTime < 250L) {
            return;
        }
        lastPingTime = now;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        Level level = mc.level;
        if (player == null || level == null)
            return;

        // Do the vanilla raycast to find what they are actually looking at
        // Extended range (up to 160 blocks) for long-range tactical coordinates
        double maxReach = 160.0;
        Vec3 eyePos = player.getEyePosition();
        Vec3 viewVec = player.getViewVector(1.0f);
        Vec3 endPos = eyePos.add(viewVec.scale(maxReach));

        // 1. Check for block intersection
        ClipContext clipCtx = new ClipContext(
                eyePos, endPos,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player);
        BlockHitResult blockHit = level.clip(clipCtx);
        // On a miss the block distance is the full reach squared (25600), so any entity hit within
        // reach wins.
        double blockDistSqr = blockHit.getType() != HitResult.Type.MISS
                ? blockHit.getLocation().distanceToSqr(eyePos)
                : maxReach * maxReach;

        // 2. Check for entity intersection using vanilla ProjectileUtil (accurate AABB line-of-sight)
        // Expand view range to inflate bounds and capture broad targets
        AABB aabb = player.getBoundingBox()
                .expandTowards(viewVec.scale(maxReach))
                .inflate(2.0);
                
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                level, player, eyePos, endPos, aabb,
                entity -> !entity.isSpectator() && entity.isPickable() && entity != player
        );
        
        // Fallback to mc.crosshairPickEntity if ProjectileUtil failed but crosshair found something
        if (entityHit == null && mc.crosshairPickEntity != null && mc.crosshairPickEntity != player) {
            // This hit's location is the entity's position, so it still has to beat the block
            // distance below.
            entityHit = new EntityHitResult(mc.crosshairPickEntity);
        }

        boolean isEnemy = false;
        String label = "";
        int targetEntityId = -1;
        UUID targetEntityUuid = null;

        Vec3 targetPos;
        // Squared distances are compared; an entity at the same distance as the block wins.
        if (entityHit != null && entityHit.getLocation().distanceToSqr(eyePos) <= blockDistSqr) {
            // Raycast hit an entity that isn't blocked by a closer block
            // Align to the center of the target entity bounding box
            Entity target = entityHit.getEntity();
            targetPos = target.position().add(0, target.getBbHeight() / 2.0, 0);
            targetEntityId = target.getId();
            targetEntityUuid = target.getUUID();

            // Identify Target
            if (target instanceof Player targetPlayer) {
                // Any player not allied, not on an allied team and not on a same-named team
                // (ignoring case) is marked as an enemy, including players with no team.
                boolean isTeammate = player.isAlliedTo(targetPlayer);
                
                // Also treat allied or same-named teams as teammates
                if (player.getTeam() != null && targetPlayer.getTeam() != null) {
                    if (player.getTeam().isAlliedTo(targetPlayer.getTeam()) || 
                        player.getTeam().getName().equalsIgnoreCase(targetPlayer.getTeam().getName())) {
                        isTeammate = true;
                    }
                }
                
                isEnemy = !isTeammate;
                label = targetPlayer.getDisplayName().getString();
            } else if (target instanceof Enemy) {
                isEnemy = true;
                label = target.getDisplayName().getString();
            } else {
                isEnemy = false;
                label = target.getDisplayName().getString();
            }
        } else {
            // Fallback to block position if no entity intersection
            targetPos = (blockHit.getType() != HitResult.Type.MISS) ? blockHit.getLocation() : endPos;
        }

        // Create local ping immediately
        int durationSeconds = Config.PING_DURATION_SECONDS.get();
        // Multiplying by 1000L keeps the sum in long; 30 seconds gives now + 30000 ms.
        long expiration = System.currentTimeMillis() + durationSeconds * 1000L;
        UUID authorUuid = player.getUUID();
        String authorName = player.getName().getString();

        // Remove older pings from same author
        activePings.removeIf(p -> authorUuid.equals(p.getAuthorUuid()));
        activePings.add(new Ping(targetPos, authorUuid, authorName, expiration, isEnemy, label, targetEntityId, targetEntityUuid));

        // Subtle UI Sound Feedback
        SoundEvent sound = isEnemy ? SoundEvents.EXPERIENCE_ORB_PICKUP : SoundEvents.UI_BUTTON_CLICK.value();
        // Enemy pings use a higher pitch (1.8 vs 1.4) to tell them apart by ear.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, isEnemy ? 1.8f : 1.4f));

        // Transmit to server (will broadcast to team or server-wide if no team exists)
        try {
            // The server replaces the author fields with the sending player's own, so the values
            // sent here only matter locally.
            PingPayload payload = new PingPayload(
                    targetPos.x, targetPos.y, targetPos.z,
                    authorUuid, authorName, isEnemy, label, durationSeconds, targetEntityId);
            // The local ping is already stored, so it stays even if sending throws.
            PacketDistributor.sendToServer(payload);
        } catch (Exception ignored) {
            // Sending failed; keep the local ping only
        }
    }

    /**
     * Receive remote ping from the server and show it on client.
     */
    @SuppressWarnings("null")
    public static void receiveRemotePing(PingPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Pings arriving before a local player exists, or with no author, are dropped.
        if (player == null || payload == null || payload.authorUuid() == null)
            return;

        // Own pings are stored but play no sound
        boolean isSelf = player.getUUID().equals(payload.authorUuid());

        Vec3 pos = payload.getPosition();
        // The duration comes from the payload unchanged; no range is enforced here.
        long expiration = System.currentTimeMillis() + payload.durationSeconds() * 1000L;

        int targetEntityId = payload.targetEntityId();

        // Replace older pings from same author
        activePings.removeIf(p -> payload.authorUuid().equals(p.getAuthorUuid()));
        // Received pings get a null target UUID, so they track only by entity id in this client's
        // level.
        activePings.add(new Ping(pos, payload.authorUuid(), payload.authorName(), expiration, payload.isEnemy(),
                payload.label(), targetEntityId, null));

        // If it's someone else's ping, play a cool soft UI alert
        if (!isSelf) {
            SoundEvent sound = payload.isEnemy() ? SoundEvents.EXPERIENCE_ORB_PICKUP : SoundEvents.UI_BUTTON_CLICK.value();
            mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, payload.isEnemy() ? 1.8f : 1.4f));
        }
    }

    public static void clearPings() {
        activePings.clear();
    }
}
