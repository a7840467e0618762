// Stand-in of Minecraft's net.minecraft.nbt.NumericTag: the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number value();

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.getId() == getId() && tag.value().equals(value());
    }

    @Override
    public int hashCode() {
        return value().hashCode();
    }
}
