// Stand-in of Minecraft's net.minecraft.client.gui.screens.Screen: widgets, focus, Esc and Tab.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        f_96539_ = title;
    }

    /** Opens (or resizes) the screen: the widgets are cleared and built again. */
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    public void removed() {
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** keyPressed: Esc closes; the focused child goes first; Tab moves the focus on */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Esc always closes here; Minecraft's screen first asks shouldCloseOnEsc and keeps the
        // screen open when that refuses.
        if (key == 256) {
            m_7379_();
            return true;
        }
        if (super.m_7933_(key, scanCode, modifiers)) return true;
        // Shift+Tab still moves forward here and the arrow keys move no focus, unlike Minecraft,
        // where Shift+Tab steps back.
        if (key == 258) {
            List<GuiEventListener> focusable = children.stream()
                    .filter(c -> c instanceof AbstractWidget w && w.active && w.visible).toList();
            if (!focusable.isEmpty()) {
                m_7522_(focusable.get((focusable.indexOf(m_7222_()) + 1) % focusable.size()));
            }
            return true;
        }
        return false;
    }
}
