// Stand-in of Minecraft's net.minecraft.nbt.CollectionTag.
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
}
