// Stand-in for the game's PlayerFaceRenderer: a blank square where the skin's face would be.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.PlayerSkin;

public class PlayerFaceRenderer {
    public static void draw(GuiGraphics guiGraphics, PlayerSkin skin, int x, int y, int size) {
        guiGraphics.fill(x, y, x + size, y + size, 0xFF9E9E9E);
    }
}
