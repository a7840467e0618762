// Stand-in of Minecraft's net.minecraft.client.gui.components.AbstractButton: pressed by a click, Enter or Space.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (active && visible && (key == 257 || key == 32 || key == 335)) {
            m_5691_();
            return true;
        }
        return false;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the message is drawn; Minecraft also draws the button's background sprite.
        m_280372_(graphics, Minecraft.m_91087_().f_91062_, 2, 0xFFFFFF);
    }
}
