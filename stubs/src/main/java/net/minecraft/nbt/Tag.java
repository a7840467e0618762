// Stand-in of Minecraft's net.minecraft.nbt.Tag: a named-binary-tag value; toString() gives SNBT.
package net.minecraft.nbt;

public interface Tag {
    /** Type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    byte getId();

    /** copy */
    Tag m_6426_();
}
