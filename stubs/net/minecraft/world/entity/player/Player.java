// Stand-in for the game's Player: a named entity with eyes, a view and an inventory.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();

    /** The UUID comes from the name, as on an offline server, so both sides' copies share it. */
    public Player(Level level, String name) {
        super(level, name, 0.6f, 1.8f, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String getScoreboardName() {
        return getName().getString();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Vec3 getEyePosition() {
        return position().add(0, 1.62, 0);
    }

    /** Yaw 0 looks toward +z, -90 toward +x; a positive pitch looks down. */
    public Vec3 getViewVector(float partialTick) {
        double yaw = Math.toRadians(getYRot());
        double pitch = Math.toRadians(getXRot());
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
