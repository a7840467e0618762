// Stand-in of Minecraft's net.minecraft.network.chat.Component: text, literal or by translation key.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message, FormattedText {
    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, null);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(null, text);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent(null, "");
    }

    /** The resolved plain text, translation keys read from the language files. */
    @Override
    String getString();
}
