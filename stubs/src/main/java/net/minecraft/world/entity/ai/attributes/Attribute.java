// Plain stand-in for the game's Attribute, not the class itself.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
    @Override public String toString() { return name; }
}
