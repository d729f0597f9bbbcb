// Plain stand-in for the game's AbstractWidget, not the class itself.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private final Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public Component getMessage() { return message; }

    /**
     * No active or visible check here; the game's widget counts the mouse as over it only when
     * both hold.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean isFocused() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    /** Called when a click lands on the widget. */
    public void onClick() {}

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    public boolean charTyped(char character) { return false; }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        System.out.printf("[gui] %s at %d,%d size %dx%d%s%n", describe(), x, y, width, height, focused ? " (focused)" : "");
    }

    protected abstract String describe();
}
