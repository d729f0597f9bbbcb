// Plain stand-in for the game's Goal, not the class itself.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    /** Runs once per server tick of its mob; goals that only hold settings do nothing. */
    public void tick() {}
}
