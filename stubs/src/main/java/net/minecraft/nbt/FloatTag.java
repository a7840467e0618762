// Stand-in of Minecraft's net.minecraft.nbt.FloatTag.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float value;

    public FloatTag(float value) {
        this.value = value;
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return 5;
    }

    @Override
    public Float value() {
        return value;
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
