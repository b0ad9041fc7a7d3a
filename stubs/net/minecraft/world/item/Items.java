// Stand-in for the game's Items: the item kinds the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item COMPASS = new Item();
}
