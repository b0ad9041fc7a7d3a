/*
 * Declares the tactical ping key mapping: an in-game-only, mouse-type binding with default button
 * code 4, listed under the mod's own key category.
 */
package fun.velrivio.ciricnavigation.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyBindings {
    public static final String KEY_CATEGORY = "key.categories.ciricnavigation";
    public static final KeyMapping TACTICAL_PING = new KeyMapping(
            "key.ciricnavigation.tactical_ping",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.MOUSE,
            4,
            KEY_CATEGORY
    );
}
