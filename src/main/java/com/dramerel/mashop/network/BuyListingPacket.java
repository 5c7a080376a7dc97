/*
 * Carries a listing id from the client to the server, where it asks ShopTradeService to buy that
 * listing for the sending player. The purchase is queued with enqueueWork so that it runs on the
 * main server thread, not on the network thread.
 */
package com.dramerel.mashop.network;

import com.dramerel.mashop.data.ShopTradeService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BuyListingPacket {
    private final String listingId;

    public BuyListingPacket(String listingId) {
        this.listingId = listingId;
    }

    public static void encode(BuyListingPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.listingId);
    }

    public static BuyListingPacket decode(FriendlyByteBuf buf) {
        return new BuyListingPacket(buf.m_130277_());
    }

    public static void handle(BuyListingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // If there is no sending player, there is no buyer, so the queued work does nothing.
            if (player == null) return;
            ShopTradeService.buyListing(player, msg.listingId);
        });
        context.setPacketHandled(true);
    }
}
