// Plain stand-in for the game's SimpleParticleType, not the class itself.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
    @Override public String toString() { return name; }
}
