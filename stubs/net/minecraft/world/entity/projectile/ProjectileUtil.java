// Stand-in for the game's ProjectileUtil: the entity raycast.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** The nearest entity inside the search box, passing the filter, whose box the segment crosses; else null. */
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB searchBox,
            Predicate<Entity> filter) {
        EntityHitResult nearest = null;
        for (Entity entity : level.entities) {
            if (entity == shooter || !entity.getBoundingBox().intersects(searchBox) || !filter.test(entity)) continue;
            Optional<Vec3> hit = entity.getBoundingBox().clip(from, to);
            if (hit.isPresent() && (nearest == null
                    || hit.get().distanceToSqr(from) < nearest.getLocation().distanceToSqr(from))) {
                nearest = new EntityHitResult(entity, hit.get());
            }
        }
        return nearest;
    }
}
