/*
 * An EditBox whose mouse drag builds a text selection: a click records the cursor as
 * selectionAnchor, and each drag re-clicks at the mouse x, then applies the anchor with m_94196_
 * and the new cursor with m_94208_.
 */
package privovex.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

final class NumberField extends EditBox {
    private int selectionAnchor;

    NumberField(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        super.m_5716_(mouseX, mouseY);
        selectionAnchor = m_94207_();
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Clamping keeps the drag inside the field's width, so dragging past either edge stops at
        // the first or last visible character.
        double clamped = Math.max(m_252754_(), Math.min(m_252754_() + m_5711_(), mouseX));
        super.m_5716_(clamped, mouseY);
        int cursor = m_94207_();
        m_94196_(selectionAnchor);
        m_94208_(cursor);
    }
}
