// Plain stand-in for the game's InteractionHand, not the class itself.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
