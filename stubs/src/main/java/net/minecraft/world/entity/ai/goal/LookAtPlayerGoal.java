// Plain stand-in for the game's LookAtPlayerGoal, not the class itself: holds its settings.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    final Mob mob;
    final Class<? extends LivingEntity> lookAt;
    final float distance;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float distance) {
        this.mob = mob;
        this.lookAt = lookAt;
        this.distance = distance;
    }
}
