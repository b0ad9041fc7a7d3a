// Stand-in for the game's DefaultPlayerSkin: the skin of a player who has none of their own.
package net.minecraft.client.resources;

import java.util.UUID;

public class DefaultPlayerSkin {
    private static final PlayerSkin DEFAULT = new PlayerSkin("textures/entity/player/wide/steve.png");

    public static PlayerSkin get(UUID uuid) {
        return DEFAULT;
    }
}
