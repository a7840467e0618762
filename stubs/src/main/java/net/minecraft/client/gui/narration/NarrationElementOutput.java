// Stand-in of Minecraft's net.minecraft.client.gui.narration.NarrationElementOutput: a type only here.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
