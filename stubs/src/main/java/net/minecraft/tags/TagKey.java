// Plain stand-in for the game's TagKey, not the class itself: a named tag, compared by identity.
package net.minecraft.tags;

public final class TagKey<T> {
    private final String name;

    TagKey(String name) { this.name = name; }

    @Override public String toString() { return "#" + name; }
}
