// Stand-in of Forge's net.minecraftforge.network.NetworkRegistry: the mods' channels.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    /** At connection: each side's channel must accept the other side's version. */
    public static void checkVersions() {
        for (SimpleChannel channel : CHANNELS) {
            // The channel's own version is tested against both predicates, whereas Forge tests the
            // version the remote side sends.
            if (!channel.acceptsPeer()) {
                throw new IllegalStateException("Channel " + channel.getName() + " refused the connection: version mismatch");
            }
        }
    }
}
