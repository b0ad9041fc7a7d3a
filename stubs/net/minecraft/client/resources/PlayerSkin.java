// Stand-in for the game's PlayerSkin: names the texture of a player's skin.
package net.minecraft.client.resources;

public record PlayerSkin(String texture) {
}
