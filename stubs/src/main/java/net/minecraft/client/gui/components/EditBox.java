// Stand-in of Minecraft's net.minecraft.client.gui.components.EditBox: a one-line text field with cursor, selection, filter and typing.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget implements Renderable {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int cursorPos;
    private int highlightPos;
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setValue: ignored when the filter refuses it; the cursor goes to the end */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            m_94196_(value.length());
        }
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            m_94196_(Math.min(cursorPos, length));
        }
    }

    /** setBordered */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    /** getCursorPosition */
    public int m_94207_() {
        return cursorPos;
    }

    /** moveCursorTo: the selection collapses to the cursor */
    public void m_94196_(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        m_94208_(cursorPos);
    }

    /** setHighlightPos */
    public void m_94208_(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    private void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        String result = value.substring(0, start) + inserted + value.substring(end);
        if (filter.test(result)) {
            value = result;
            m_94196_(start + inserted.length());
        }
    }

    private void deleteChars(int direction) {
        if (cursorPos == highlightPos) {
            m_94208_(cursorPos + direction);
        }
        insertText("");
    }

    private boolean canConsumeInput() {
        return visible && m_93696_();
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // The section sign is accepted here; Minecraft refuses it in typed text along with control
        // characters and DEL.
        if (!canConsumeInput() || c < ' ' || c == 127) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only Backspace, Delete, the arrows, Home and End are handled; Shift does not extend the
        // selection, and Ctrl gives no word moves, select-all, cut, copy or paste as in Minecraft.
        switch (key) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> m_94196_(cursorPos + 1);
            case 263 -> m_94196_(cursorPos - 1);
            case 268 -> m_94196_(0);
            case 269 -> m_94196_(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    /** onClick: the cursor goes to the clicked character */
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // There is no horizontal scroll offset, so the click maps from the value's first
        // character; Minecraft counts from the first visible one.
        int offset = (int) Math.floor(mouseX) - m_252754_() - (bordered ? 4 : 0);
        m_94196_(font.m_92834_(value, offset).length());
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return visible && inside(mouseX, mouseY);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the value is drawn, whole and unclipped; Minecraft also draws the border, the
        // cursor and the selection highlight.
        graphics.m_280056_(font, value, m_252754_() + (bordered ? 4 : 0), m_252907_() + (f_93619_ - 8) / 2, 0xE0E0E0, true);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
