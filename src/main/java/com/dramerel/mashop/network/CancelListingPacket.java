/*
 * Sends a listing id to the server, where ShopTradeService cancels that listing for the sender. It
 * uses the same string encoding and the same queued, main-thread handling as the buy request.
 */
package com.dramerel.mashop.network;

import com.dramerel.mashop.data.ShopTradeService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CancelListingPacket {
    private final String listingId;

    public CancelListingPacket(String listingId) {
        this.listingId = listingId;
    }

    public static void encode(CancelListingPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.listingId);
    }

    public static CancelListingPacket decode(FriendlyByteBuf buf) {
        return new CancelListingPacket(buf.m_130277_());
    }

    public static void handle(CancelListingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            ShopTradeService.cancelListing(player, msg.listingId);
        });
        // The packet is marked handled as soon as the work is queued, not after the cancel
        // finishes. The cancel itself runs later on the server thread.
        context.setPacketHandled(true);
    }
}
