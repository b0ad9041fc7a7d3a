// Stand-in for the game's Level: its entities, its solid block boxes and its scoreboard.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public class Level {
    public final List<Entity> entities = new ArrayList<>();
    public final List<AABB> blocks = new ArrayList<>();
    private final Scoreboard scoreboard;

    public Level(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Entity getEntity(int id) {
        return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public Player getPlayerByUUID(UUID uuid) {
        return (Player) entities.stream().filter(e -> e instanceof Player && e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** The nearest block box that the segment crosses, else a miss at the segment's end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 nearest = null;
        // Every box counts as solid whatever the context's modes, while the game picks each
        // block's shape by them.
        for (AABB block : blocks) {
            Optional<Vec3> hit = block.clip(context.getFrom(), context.getTo());
            if (hit.isPresent() && (nearest == null
                    || hit.get().distanceToSqr(context.getFrom()) < nearest.distanceToSqr(context.getFrom()))) {
                nearest = hit.get();
            }
        }
        return nearest == null ? new BlockHitResult(context.getTo(), true) : new BlockHitResult(nearest, false);
    }
}
