// Stand-in of Minecraft's net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;

    public IntTag(int value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public Integer value() {
        return value;
    }

    @Override
    public String toString() {
        return value + "";
    }
}
