// Stand-in of Minecraft's net.minecraft.client.gui.components.Button.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void m_5691_() {
        onPress.m_93750_(this);
    }

    /**
     * This stub adds nothing to the narration output, unlike Minecraft, whose Button adds its
     * default button narration text here.
     */
    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }

    @FunctionalInterface
    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }
}
