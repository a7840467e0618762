// Stand-in of Minecraft's net.minecraft.client.gui.components.AbstractWidget: a box on a screen with hover, focus, click and drag.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement, NarratableEntry {
    /** width */
    protected int f_93618_;
    /** height */
    protected int f_93619_;
    private final int x;
    private final int y;
    private final Component message;
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;
    private boolean focused;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        f_93618_ = width;
        f_93619_ = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = inside(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
        if (isHovered && tooltip != null) {
            graphics.m_280557_(Minecraft.m_91087_().f_91062_, tooltip.message(), mouseX, mouseY);
        }
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** updateWidgetNarration */
    protected abstract void m_168797_(NarrationElementOutput output);

    /** defaultButtonNarrationText */
    protected void m_168802_(NarrationElementOutput output) {
    }

    /** renderScrollingString: the message centred between the margins */
    protected void m_280372_(GuiGraphics graphics, Font font, int margin, int color) {
        // The margin is ignored and text wider than the widget is neither clipped nor scrolled,
        // unlike Minecraft.
        graphics.m_280137_(font, message.getString(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2, color);
    }

    @Override
    public int m_252754_() {
        return x;
    }

    @Override
    public int m_252907_() {
        return y;
    }

    @Override
    public int m_5711_() {
        return f_93618_;
    }

    @Override
    public int m_93694_() {
        return f_93619_;
    }

    /** isHoveredOrFocused */
    public boolean m_198029_() {
        return isHovered || focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** setTooltip */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    protected boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return active && visible && inside(mouseX, mouseY);
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** onDrag */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound is played here, unlike Minecraft, which plays one before calling onClick.
        if (active && visible && button == 0 && inside(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button != 0) return false;
        m_7212_(mouseX, mouseY, dragX, dragY);
        return true;
    }
}
