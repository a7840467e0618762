// Stand-in of Minecraft's net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    public LongTag(long value) {
        super(4, value, "L");
    }
}
