// Plain stand-in for the game's EditBox, not the class itself: the cursor stays at the end.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String m_94155_() { return value; }

    /** The box is always visible and editable here, so it takes input while focused. */
    public boolean m_94204_() { return isFocused(); }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94204_() || keyCode != 259) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        if (!m_94204_() || Character.isISOControl(character) || character == '\u00a7') {
            return false;
        }
        m_94144_(value + character);
        return true;
    }

    @Override
    protected String describe() { return "edit box \"" + value + "\""; }
}
