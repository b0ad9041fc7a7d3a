// Stand-in for the game's PlayerInfo: a tab-list entry with the player's skin and team.
package net.minecraft.client.multiplayer;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;

public class PlayerInfo {
    private final Player player;

    public PlayerInfo(Player player) {
        this.player = player;
    }

    /** No skin server is reached, so every player wears the default skin. */
    public PlayerSkin getSkin() {
        return DefaultPlayerSkin.get(player.getUUID());
    }

    public PlayerTeam getTeam() {
        return player.getTeam();
    }
}
