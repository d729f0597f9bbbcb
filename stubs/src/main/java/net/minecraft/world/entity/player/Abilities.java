// Plain stand-in for the game's Abilities, not the class itself.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative: used items are not used up. */
    public boolean f_35937_;
}
