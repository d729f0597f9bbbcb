// Plain stand-in for the game's MobEffect, not the class itself.
package net.minecraft.world.effect;

public record MobEffect(String name) {
    @Override public String toString() { return name; }
}
