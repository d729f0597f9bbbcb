// Plain stand-in for the game's EntityDataAccessor, not the class itself.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
