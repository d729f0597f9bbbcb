// Plain stand-in for Forge's SimpleChannel, not the class itself. Packets really go through a
// FriendlyByteBuf (int id first) between the client and its integrated server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Unlike Forge, where a packet crosses the connection and is handled later on the receiving side,
 * here sendToServer and send encode the packet, decode it and run its handler within the same
 * call. The handler's effects are therefore already visible when the call returns.
 */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void encode(Object message, FriendlyByteBuf buffer) {
            buffer.writeInt(id);
            encoder.accept(type.cast(message), buffer);
        }

        void receive(FriendlyByteBuf buffer, ServerPlayer sender) {
            M message = decoder.apply(buffer);
            System.out.println("[network] to " + (sender == null ? "client" : "server") + ": " + message);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            handler.accept(message, () -> context);
            if (!context.getPacketHandled()) {
                System.out.println("[network] packet not marked handled: " + message);
            }
        }
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    /** Null when both sides (the same channels here) accept the version, else the reason. */
    public String checkVersions() {
        String v = version.get();
        return clientAccepted.test(v) && serverAccepted.test(v) ? null
                : "version \"" + v + "\" of channel " + name + " is not accepted";
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        if (byId.putIfAbsent(index, message) != null || byType.putIfAbsent(type, message) != null) {
            throw new IllegalArgumentException("Packet " + index + " / " + type.getName() + " already registered on " + name);
        }
    }

    public <M> void sendToServer(M message) {
        ClientPacketListener connection = Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().m_91403_();
        if (connection == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        deliver(encode(message), connection.serverPlayer);
    }

    /** Reaches the player's client when it is connected; otherwise the packet is dropped. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Object player = target.target().get();
        FriendlyByteBuf buffer = encode(message);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.m_91403_() == null || minecraft.m_91403_().serverPlayer != player) {
            System.out.println("[network] no client connected for " + player + ": packet dropped");
            return;
        }
        deliver(buffer, null);
    }

    private FriendlyByteBuf encode(Object message) {
        Message<?> entry = byType.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        entry.encode(message, buffer);
        return buffer;
    }

    private void deliver(FriendlyByteBuf buffer, ServerPlayer sender) {
        int id = buffer.readInt();
        Message<?> entry = byId.get(id);
        if (entry == null) {
            throw new IllegalStateException("Unknown packet id " + id + " on " + name);
        }
        entry.receive(buffer, sender);
    }
}
