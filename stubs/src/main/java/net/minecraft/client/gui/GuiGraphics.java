// Plain stand-in for the game's GuiGraphics, not the class itself: it prints each text it draws
// with its place.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        System.out.printf("[gui] text \"%s\" centred on %d,%d%n", text.getString(), centerX, y);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        System.out.printf("[gui] text \"%s\" at %d,%d%n", text.getString(), x, y);
        return x + font.width(text.getString());
    }
}
