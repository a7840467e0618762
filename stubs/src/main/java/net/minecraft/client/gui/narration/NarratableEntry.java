// Stand-in of Minecraft's net.minecraft.client.gui.narration.NarratableEntry: a type only here.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
