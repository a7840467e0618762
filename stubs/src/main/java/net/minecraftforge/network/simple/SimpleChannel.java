// Stand-in of Forge's net.minecraftforge.network.simple.SimpleChannel: packets go through encode, a byte buffer and decode,
// and wait in a queue until the host delivers them, as a connection does between frames.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private static final Deque<Runnable> PENDING = new ArrayDeque<>();
    private static int sentToServer;

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** Client and server run the same code here, so each side offers the same version. */
    public boolean acceptsPeer() {
        return clientAccepts.test(version.get()) && serverAccepts.test(version.get());
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> type,
            BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
        add(type, new Message<>(index, encoder, decoder, consumer, Optional.empty()));
        return new IndexedMessageCodec.MessageHandler<>();
    }

    private void add(Class<?> type, Message<?> message) {
        if (byIndex.containsKey(message.index())) {
            throw new IllegalArgumentException("Duplicate message index " + message.index() + " on " + name);
        }
        byClass.put(type, message);
        byIndex.put(message.index(), message);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** To the client of the target player. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Minecraft client = Minecraft.m_91087_();
        // Only a packet for this process's own player is queued; for any other player it is
        // dropped, whereas Forge sends it on that player's connection.
        if (client != null && client.f_91074_ != null && client.f_91074_.serverPlayer == target.target) {
            queue(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** From this process's client to the server, sent by its player. */
    public <MSG> void sendToServer(MSG message) {
        sentToServer++;
        queue(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().f_91074_.serverPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void queue(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> codec = (Message<M>) byClass.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(codec.index());
        codec.encoder().accept(message, buf);
        // The packet waits here for deliverAll instead of going over a connection.
        PENDING.add(() -> receive(buf, direction, sender));
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        Message<M> codec = (Message<M>) byIndex.get(buf.m_130242_());
        if (codec.direction().isPresent() && codec.direction().get() != direction) {
            return;
        }
        M message = codec.decoder().apply(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Packet on " + name + " was larger than expected: " + buf.readableBytes() + " bytes left");
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Every handler runs on the thread that called deliverAll, whereas Forge runs them on the
        // network thread.
        codec.consumer().accept(message, () -> context);
    }

    /** How many packets the client has sent to the server so far. */
    public static int sentToServer() {
        return sentToServer;
    }

    /** Delivers the queued packets, and those their handlers send, until none is left. */
    public static void deliverAll() {
        while (!PENDING.isEmpty()) {
            PENDING.poll().run();
        }
    }

    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<MSG> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<MSG> consumerNetworkThread(BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.add(type, new Message<>(index, encoder, decoder, consumer, Optional.ofNullable(direction)));
        }
    }
}
