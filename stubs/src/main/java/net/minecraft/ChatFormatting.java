// Plain stand-in for the game's ChatFormatting, not the class itself.
package net.minecraft;

public enum ChatFormatting { YELLOW }
