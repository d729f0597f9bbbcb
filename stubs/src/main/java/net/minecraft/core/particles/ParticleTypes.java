// Plain stand-in for the game's ParticleTypes, not the class itself. Named by what the mod uses them for.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123750_ = new SimpleParticleType("heart");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("shot");
    public static final SimpleParticleType f_123758_ = new SimpleParticleType("refusal");
    public static final SimpleParticleType f_123792_ = new SimpleParticleType("demand");
}
