// Plain stand-in for the game's ItemInHandRenderer, not the class itself: it only marks where
// held items would be drawn.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
