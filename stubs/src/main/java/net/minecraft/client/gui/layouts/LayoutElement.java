// Stand-in of Minecraft's net.minecraft.client.gui.layouts.LayoutElement.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    /** getX */
    int m_252754_();

    /** getY */
    int m_252907_();

    /** getWidth */
    int m_5711_();

    /** getHeight */
    int m_93694_();
}
