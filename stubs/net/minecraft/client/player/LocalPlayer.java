// Stand-in for the game's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, String name) {
        super(level, name);
    }

    /** Walking, sprinting and effects would change it; this stand-in stands still. */
    public float getFieldOfViewModifier() {
        return 1.0f;
    }
}
