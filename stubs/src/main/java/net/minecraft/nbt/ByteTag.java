// Stand-in of Minecraft's net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public Byte value() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
