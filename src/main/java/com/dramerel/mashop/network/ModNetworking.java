/*
 * Builds the mod's single network channel and registers its four client-to-server request types on
 * it. Each type is registered with its own encoder, decoder and handler. sendToServer is the
 * client-side entry point for any of these messages.
 */
package com.dramerel.mashop.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Each registration uses the current value and then increments it. The ids therefore follow
     * the order of the calls in register: 0 register-listing, 1 buy, 2 cancel, 3 claim. Client and
     * server must register in the same order for the ids to match.
     */
    private static int packetId = 0;

    /**
     * A client and a server connect on this channel only when each reports exactly
     * PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("mashop", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();

    /**
     * packetId is never reset, so calling this a second time would continue from 4 and register
     * the same classes again.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++, RegisterListingPacket.class,
                RegisterListingPacket::encode, RegisterListingPacket::decode, RegisterListingPacket::handle);
        CHANNEL.registerMessage(packetId++, BuyListingPacket.class,
                BuyListingPacket::encode, BuyListingPacket::decode, BuyListingPacket::handle);
        CHANNEL.registerMessage(packetId++, CancelListingPacket.class,
                CancelListingPacket::encode, CancelListingPacket::decode, CancelListingPacket::handle);
        CHANNEL.registerMessage(packetId++, ClaimSettlementPacket.class,
                ClaimSettlementPacket::encode, ClaimSettlementPacket::decode, ClaimSettlementPacket::handle);
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
