// Stand-in for Minecraft's EditBox (host not served here): typed characters are appended up to the max
// length, Backspace deletes, and the responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private String suggestion;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94167_(String suggestion) {
        this.suggestion = suggestion;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    /**
     * Empty here, whereas Minecraft's EditBox advances its cursor blink on each tick.
     */
    public void m_94120_() {
    }

    public boolean m_5534_(char codePoint, int modifiers) {
        if (m_93696_() && value.length() < maxLength) {
            m_94144_(value + codePoint);
            return true;
        }
        return false;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Backspace at the end is handled, whereas Minecraft also handles cursor movement,
        // forward delete, selection and clipboard keys.
        if (m_93696_() && keyCode == 259 && !value.isEmpty()) {
            m_94144_(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void onClick() {
        m_93692_(true);
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        guiGraphics.m_280509_(x - 1, y - 1, x + m_5711_() + 1, y + m_93694_() + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.m_280509_(x, y, x + m_5711_(), y + m_93694_(), 0xFF000000);
        boolean showSuggestion = value.isEmpty() && suggestion != null;
        guiGraphics.m_280056_(font, showSuggestion ? suggestion : value, x + 2, y + (m_93694_() - 8) / 2, showSuggestion ? 0x808080 : 0xE0E0E0, false);
    }
}
