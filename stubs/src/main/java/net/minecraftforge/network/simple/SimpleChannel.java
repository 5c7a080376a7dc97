// Stand-in for Forge's SimpleChannel (host not served here): a message sent to the server is encoded
// into bytes, decoded by its registered id and handled with the sending client's player.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final String protocolVersion;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();

    public SimpleChannel(String protocolVersion, Predicate<String> serverAcceptedVersions) {
        this.protocolVersion = protocolVersion;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byType.put(type, message);
        byId.put(id, message);
    }

    public Set<Class<?>> messageTypes() {
        return byType.keySet();
    }

    /**
     * Unlike Forge, which sends the packet over the network, this runs the handler at once on the
     * calling thread.
     */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        // Forge checks protocol versions while a client connects, but here every send checks them.
        if (!serverAcceptedVersions.test(protocolVersion)) {
            throw new IllegalStateException("The server refuses protocol " + protocolVersion);
        }
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(sent.id());
        sent.encoder().accept(message, buffer);

        Message<Object> received = (Message<Object>) byId.get(buffer.m_130242_());
        Object decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context((ServerPlayer) Minecraft.getInstance().f_91074_);
        received.handler().accept(decoded, () -> context);
    }
}
