// Plain stand-in for the game's MutableComponent, not the class itself.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    /** The formatting given by withStyle, or null for plain text. */
    public ChatFormatting style;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = format;
        return this;
    }

    @Override public String getString() { return text; }

    @Override public String toString() { return style == null ? text : "[" + style + "] " + text; }
}
