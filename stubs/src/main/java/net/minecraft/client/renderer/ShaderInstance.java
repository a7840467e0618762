// Stand-in of Minecraft's net.minecraft.client.renderer.ShaderInstance: a type only here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
