// Stand-in of Minecraft's net.minecraft.nbt.FloatTag.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    public FloatTag(float value) {
        super(5, value, "f");
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) {
        // Always a new tag here; Minecraft returns one shared tag for zero.
        return new FloatTag(value);
    }
}
