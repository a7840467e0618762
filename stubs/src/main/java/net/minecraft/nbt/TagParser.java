// Stand-in of Minecraft's net.minecraft.nbt.TagParser: reads SNBT back into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /** parseTag */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        if (!(parser.value() instanceof CompoundTag tag)) {
            throw parser.error("Expected compound");
        }
        parser.skip();
        if (parser.pos != text.length()) {
            throw parser.error("Trailing data");
        }
        return tag;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at " + pos + ": " + text);
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private boolean eat(char c) {
        skip();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!eat(c)) throw error("Expected '" + c + "'");
    }

    private Tag value() throws CommandSyntaxException {
        if (eat('{')) {
            CompoundTag tag = new CompoundTag();
            if (eat('}')) return tag;
            do {
                String key = string();
                expect(':');
                tag.m_128365_(key, value());
            } while (eat(','));
            expect('}');
            return tag;
        }
        // Typed arrays such as [I;1,2] end in an error here; Minecraft reads them as array tags.
        if (eat('[')) {
            ListTag list = new ListTag();
            if (eat(']')) return list;
            do {
                try {
                    list.add(value());
                } catch (UnsupportedOperationException e) {
                    throw error(e.getMessage());
                }
            } while (eat(','));
            expect(']');
            return list;
        }
        skip();
        boolean quoted = pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'');
        String word = string();
        return quoted ? new StringTag(word) : scalar(word);
    }

    private static Tag scalar(String word) {
        try {
            char last = Character.toLowerCase(word.charAt(word.length() - 1));
            String body = word.substring(0, word.length() - 1);
            switch (last) {
                case 'b': return new ByteTag(Byte.parseByte(body));
                // A short suffix yields an int tag of id 3 here; Minecraft gives a short tag.
                case 's': return new IntTag(Short.parseShort(body));
                case 'l': return new LongTag(Long.parseLong(body));
                case 'f': return new FloatTag(Float.parseFloat(body));
                case 'd': return new DoubleTag(Double.parseDouble(body));
                default:
            }
            if (word.matches("[-+]?[0-9]+")) return new IntTag(Integer.parseInt(word));
            // Unlike Minecraft, a number with an exponent but no dot, like 1e5, is a double here,
            // and one ending in a dot, like 1., is a string.
            if (word.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?")) return new DoubleTag(Double.parseDouble(word));
        } catch (NumberFormatException ignored) {
        }
        if (word.equals("true") || word.equals("false")) return new ByteTag((byte) (word.equals("true") ? 1 : 0));
        return new StringTag(word);
    }

    private String string() throws CommandSyntaxException {
        skip();
        if (pos >= text.length()) throw error("Expected value");
        char quote = text.charAt(pos);
        StringBuilder out = new StringBuilder();
        if (quote == '"' || quote == '\'') {
            pos++;
            while (pos < text.length() && text.charAt(pos) != quote) {
                char c = text.charAt(pos++);
                if (c == '\\' && pos < text.length()) c = text.charAt(pos++);
                out.append(c);
            }
            expect(quote);
            return out.toString();
        }
        while (pos < text.length() && String.valueOf(text.charAt(pos)).matches("[A-Za-z0-9._+-]")) {
            out.append(text.charAt(pos++));
        }
        if (out.length() == 0) throw error("Expected value");
        return out.toString();
    }
}
