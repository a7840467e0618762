// Stand-in of Minecraft's net.minecraft.nbt.NumericTag: the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final byte id;
    private final Number value;
    private final String suffix;

    /** A number tag of this type id, written in SNBT with this suffix after its value. */
    protected NumericTag(int id, Number value, String suffix) {
        this.id = (byte) id;
        this.value = value;
        this.suffix = suffix;
    }

    @Override
    public byte getId() {
        return id;
    }

    public Number value() {
        return value;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return value + suffix;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.id == id && tag.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
