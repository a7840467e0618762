// Stand-in of Minecraft's net.minecraft.client.gui.GuiGraphics: draws nothing, but records each string and item it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    /** One drawn string (item null) or item (text null), at its top-left corner. */
    public record Mark(String text, ItemStack item, int x, int y) {}

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    public final List<Mark> marks = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public List<String> strings() {
        return marks.stream().filter(m -> m.text() != null).map(Mark::text).toList();
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** bufferSource */
    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    /** flush */
    public void m_280262_() {
        bufferSource.endBatch();
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int argb) {
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    /** drawString: returns the end x */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        marks.add(new Mark(text, null, x, y));
        return x + font.width(text);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        StringBuilder out = new StringBuilder();
        text.accept(out::appendCodePoint);
        return m_280056_(font, out.toString(), x, y, color, shadow);
    }

    /** renderItem: a 16 x 16 item */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) marks.add(new Mark(null, stack, x, y));
    }

    /** renderItemDecorations: the count */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn; Minecraft also draws the durability bar and the cooldown
        // overlay.
        if (stack.getCount() != 1 && !stack.m_41619_()) {
            String count = String.valueOf(stack.getCount());
            m_280056_(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
        }
    }

    /** renderTooltip: the item's tooltip lines */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Lines are recorded at fixed offsets from the mouse, with no background and no shift to
        // keep them on screen as in Minecraft.
        List<Component> lines = stack.getTooltipLines(minecraft.f_91074_, TooltipFlag.NORMAL);
        for (int i = 0; i < lines.size(); i++) {
            m_280614_(font, lines.get(i), mouseX + 12, mouseY - 12 + i * 10, 0xFFFFFF, true);
        }
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        m_280614_(font, text, mouseX + 12, mouseY - 12, 0xFFFFFF, true);
    }
}
