// Stand-in of Forge's net.minecraftforge.network.simple.IndexedMessageCodec: a return type only here.
package net.minecraftforge.network.simple;

public class IndexedMessageCodec {
    public static class MessageHandler<MSG> {
    }
}
