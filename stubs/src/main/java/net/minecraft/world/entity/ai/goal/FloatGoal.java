// Plain stand-in for the game's FloatGoal, not the class itself: holds its mob (there is no water here).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; }
}
