// Stand-in of Minecraft's net.minecraft.client.gui.components.events.ContainerEventHandler: routes input to children and the focused child.
package net.minecraft.client.gui.components.events;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {
    /** children */
    List<? extends GuiEventListener> m_6702_();

    /** isDragging */
    boolean m_7282_();

    /** setDragging */
    void m_7897_(boolean dragging);

    /** getFocused */
    GuiEventListener m_7222_();

    /** setFocused */
    void m_7522_(GuiEventListener focused);

    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(m_6702_())) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean m_6348_(double mouseX, double mouseY, int button) {
        m_7897_(false);
        for (GuiEventListener child : m_6702_()) {
            if (child.m_5953_(mouseX, mouseY)) return child.m_6348_(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return m_7222_() != null && m_7282_() && button == 0 && m_7222_().m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean m_7933_(int key, int scanCode, int modifiers) {
        return m_7222_() != null && m_7222_().m_7933_(key, scanCode, modifiers);
    }

    @Override
    default boolean m_5534_(char c, int modifiers) {
        return m_7222_() != null && m_7222_().m_5534_(c, modifiers);
    }

    @Override
    default void m_93692_(boolean focused) {
    }

    @Override
    default boolean m_93696_() {
        return m_7222_() != null;
    }
}
