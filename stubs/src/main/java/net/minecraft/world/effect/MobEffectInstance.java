// Plain stand-in for the game's MobEffectInstance, not the class itself.
package net.minecraft.world.effect;

public class MobEffectInstance {
    public final MobEffect effect;
    public final int amplifier;
    public final boolean ambient, visible;
    /**
     * Nothing here counts the duration down; the game's instance ticks it itself.
     */
    public int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    @Override public String toString() { return effect + " " + duration + " ticks, amplifier " + amplifier; }
}
