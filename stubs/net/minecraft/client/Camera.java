// Stand-in for the game's Camera: the eye that the level is rendered from.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private final Quaternionf rotation = new Quaternionf();
    private Vec3 position;
    private boolean initialized;

    /** Puts the camera at the player's eyes; its rotation turns the view's -z into where the player looks. */
    public void setup(Player player) {
        position = player.getEyePosition();
        rotation.rotationYXZ((float) Math.toRadians(180 - player.getYRot()), (float) Math.toRadians(-player.getXRot()), 0);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }
}
