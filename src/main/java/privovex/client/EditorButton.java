/*
 * A flat button that runs the supplied action from m_5691_, with its fill, border and text colors
 * chosen each render from the hover state and the selected and danger flags fixed at construction.
 */
package privovex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

class EditorButton extends AbstractButton {
    private final Runnable action;
    private final boolean selected;
    private final boolean danger;

    EditorButton(int x, int y, int width, int height, Component message, Runnable action, boolean selected, boolean danger) {
        super(x, y, width, height, message);
        this.action = action;
        this.selected = selected;
        this.danger = danger;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        int x = m_252754_();
        int y = m_252907_();
        boolean hovered = m_198029_();
        // Hover takes precedence over selection for the fill, so a selected button still lightens
        // under the mouse, while the border keeps the selected color either way.
        int fill = hovered ? 0xff3d4d66 : selected ? 0xff294263 : 0xff202a39;
        int border = selected ? 0xff669ce4 : 0xff39475b;
        // Danger overrides both selected and hovered, so a danger button's label color never
        // changes with hover.
        int text = danger ? 0xffff9eaa : selected || hovered ? 0xffffffff : 0xffced8e6;
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, fill);
        graphics.m_280637_(x, y, f_93618_, f_93619_, border);
        m_280372_(graphics, Minecraft.m_91087_().f_91062_, 3, text);
    }

    @Override
    public void m_5691_() {
        action.run();
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
