// Plain stand-in for the game's RandomStrollGoal, not the class itself: holds its settings.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomStrollGoal extends Goal {
    final Mob mob;
    final double speed;

    public RandomStrollGoal(Mob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
    }
}
