// Stand-in for the game's Scoreboard: teams and who is on which.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        return new PlayerTeam(name);
    }

    /** A player is on one team at a time, so joining one leaves the last. */
    public void addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam previous = teamsByPlayer.put(player, team);
        if (previous != null) previous.getPlayers().remove(player);
        team.getPlayers().add(player);
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }
}
