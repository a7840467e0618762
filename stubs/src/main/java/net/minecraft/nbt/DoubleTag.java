// Stand-in of Minecraft's net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;

    public DoubleTag(double value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public Double value() {
        return value;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
