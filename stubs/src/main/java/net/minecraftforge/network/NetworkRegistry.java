// Stand-in for Forge's NetworkRegistry (host not served here): the channel builder.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private Supplier<String> protocolVersion;
        private Predicate<String> serverAcceptedVersions;

        /**
         * The name is dropped here; Forge keys the channel by it.
         */
        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder();
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> protocolVersion) {
            this.protocolVersion = protocolVersion;
            return this;
        }

        /** Every client here is this same build, so only the server's check is made. */
        public ChannelBuilder clientAcceptedVersions(Predicate<String> clientAcceptedVersions) {
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> serverAcceptedVersions) {
            this.serverAcceptedVersions = serverAcceptedVersions;
            return this;
        }

        public SimpleChannel simpleChannel() {
            return new SimpleChannel(protocolVersion.get(), serverAcceptedVersions);
        }
    }
}
