// Stand-in of Minecraft's net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    public ByteTag(byte value) {
        super(1, value, "b");
    }
}
