// Plain stand-in for the game's EntityDataSerializer, not the class itself.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
