// Stand-in for the game's GameRenderer: the main camera and the projection over the screen.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

import org.joml.Matrix4f;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private final int width;
    private final int height;

    public GameRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public Matrix4f getProjectionMatrix(double fovDegrees) {
        return new Matrix4f().perspective((float) Math.toRadians(fovDegrees), (float) width / height, 0.05f, 1024.0f);
    }
}
