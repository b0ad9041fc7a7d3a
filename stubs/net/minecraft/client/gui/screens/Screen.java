// Stand-in for the game's Screen: a menu that takes over the display.
package net.minecraft.client.gui.screens;

public class Screen {
}
