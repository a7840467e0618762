// Stand-in of Minecraft's net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    public DoubleTag(double value) {
        super(6, value, "d");
    }
}
