// Stand-in for the game's Item: a kind of item, known by identity.
package net.minecraft.world.item;

public class Item {
}
