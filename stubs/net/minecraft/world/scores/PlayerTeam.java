// Stand-in for the game's PlayerTeam: a named team with its members and colour.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private final Collection<String> players = new HashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<String> getPlayers() {
        return players;
    }

    public ChatFormatting getColor() {
        return color;
    }

    /**
     * Only stores the colour, while the game's PlayerTeam also tells its scoreboard that the team
     * changed.
     */
    public void setColor(ChatFormatting color) {
        this.color = color;
    }

    public boolean isAlliedTo(PlayerTeam other) {
        return this == other;
    }
}
