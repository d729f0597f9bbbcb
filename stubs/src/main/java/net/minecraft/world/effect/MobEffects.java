// Plain stand-in for the game's MobEffects, not the class itself.
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}

    /** Regeneration: heals 1 health every 50 ticks (halved per amplifier level). */
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
}
