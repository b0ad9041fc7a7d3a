// Stand-in for the game's Enemy: marks a hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
