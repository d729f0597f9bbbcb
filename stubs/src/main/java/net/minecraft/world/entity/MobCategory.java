// Plain stand-in for the game's MobCategory, not the class itself.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
