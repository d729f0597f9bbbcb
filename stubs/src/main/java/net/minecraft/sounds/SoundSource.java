// Plain stand-in for the game's SoundSource, not the class itself.
package net.minecraft.sounds;

public enum SoundSource { NEUTRAL }
