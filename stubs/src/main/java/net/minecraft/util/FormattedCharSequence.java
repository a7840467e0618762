// Stand-in of Minecraft's net.minecraft.util.FormattedCharSequence: a line of text handed out code point by code point.
package net.minecraft.util;

import java.util.function.IntConsumer;

@FunctionalInterface
public interface FormattedCharSequence {
    void accept(IntConsumer codePoints);

    static FormattedCharSequence forward(String text) {
        return sink -> text.codePoints().forEach(sink);
    }
}
