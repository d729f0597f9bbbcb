// Plain stand-in for the game's RandomLookAroundGoal, not the class itself: holds its mob.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    final Mob mob;

    public RandomLookAroundGoal(Mob mob) { this.mob = mob; }
}
