// Stand-in of Minecraft's net.minecraft.core.Registry: a type only here.
package net.minecraft.core;

public interface Registry<T> {
}
