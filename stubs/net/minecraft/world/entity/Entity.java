// Stand-in for the game's Entity: identity, place, box and team of a thing in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class Entity {
    private static int nextId = 1;

    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    private final int id = nextId++;
    private final Level level;
    private final Component name;
    private final UUID uuid;
    private final float width;
    private final float height;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;

    public Entity(Level level, String name, float width, float height) {
        this(level, name, width, height, UUID.randomUUID());
    }

    /** Joins the level's entity list, as a spawned entity does. */
    protected Entity(Level level, String name, float width, float height, UUID uuid) {
        this.level = level;
        this.name = Component.literal(name);
        this.width = width;
        this.height = height;
        this.uuid = uuid;
        // The game's Entity constructor adds nothing to the level; there the entity joins the
        // level through a separate spawn call.
        level.entities.add(this);
    }

    /** Places the entity, previous position and rotation included, as a teleport does. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        this.yRot = yRot;
        yRotO = yRot;
        this.xRot = xRot;
    }

    /** Moves the entity; the previous position stays for interpolation. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void discard() {
        removed = true;
        level.entities.remove(this);
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public Component getName() {
        return name;
    }

    /**
     * This is the plain name here, while the game formats the display name with the entity's team.
     */
    public Component getDisplayName() {
        return name;
    }

    public String getScoreboardName() {
        return getStringUUID();
    }

    public Scoreboard getScoreboard() {
        return level.getScoreboard();
    }

    public PlayerTeam getTeam() {
        return getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public boolean isAlliedTo(Entity other) {
        PlayerTeam team = getTeam();
        return team != null && team.isAlliedTo(other.getTeam());
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getBbHeight() {
        return height;
    }

    /** Centred on x and z, rising from y by the height. */
    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * This is always true here, unlike the game's Entity, which returns false unless a subclass
     * makes it pickable.
     */
    public boolean isPickable() {
        return true;
    }
}
