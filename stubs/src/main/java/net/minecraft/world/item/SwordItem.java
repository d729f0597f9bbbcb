// Plain stand-in for the game's SwordItem, not the class itself.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) { super(properties); }
}
