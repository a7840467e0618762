// Stand-in of Minecraft's net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    public LongTag(long value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 4;
    }

    @Override
    public Long value() {
        return value;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
