// Plain stand-in for Forge's NetworkRegistry, not the class itself.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {}

    /**
     * Host hook, run when a client connects: each side reports its channel versions and the other
     * side's predicate must accept them (the integrated server runs the same channels). A refusal
     * is printed and refuses the connection.
     */
    public static boolean acceptsConnection() {
        for (SimpleChannel channel : CHANNELS) {
            String refusal = channel.checkVersions();
            if (refusal != null) {
                System.out.println("[network] connection refused: " + refusal);
                return false;
            }
        }
        return true;
    }

    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "";
        private Predicate<String> clientAccepted = version -> true;
        private Predicate<String> serverAccepted = version -> true;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        public SimpleChannel simpleChannel() {
            SimpleChannel channel = new SimpleChannel(name, version, clientAccepted, serverAccepted);
            CHANNELS.add(channel);
            return channel;
        }
    }
}
