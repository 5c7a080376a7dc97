// Stand-in for Minecraft's Font (host not served here): every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int m_92895_(String text) {
        // Minecraft's widths vary.
        return text.length() * CHAR_WIDTH;
    }
}
