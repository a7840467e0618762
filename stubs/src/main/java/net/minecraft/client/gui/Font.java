// Stand-in of Minecraft's net.minecraft.client.gui.Font: a fixed 6 px per character, 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    /** width */
    public int m_92852_(FormattedText text) {
        return width(text.getString());
    }

    /** plainSubstrByWidth: the longest prefix that fits */
    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, end + 1)) <= maxWidth) end++;
        return text.substring(0, end);
    }

    /** split: word-wrapped lines */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        // Breaks lines only at spaces: a newline starts no line and an overlong word is never
        // split, unlike Minecraft.
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(joined) > maxWidth) {
                lines.add(FormattedCharSequence.forward(line));
                joined = word;
            }
            line = joined;
        }
        lines.add(FormattedCharSequence.forward(line));
        return lines;
    }
}
