/*
 * Asks the server to claim one settlement stack for the sender. The request names the stack by its
 * index and includes the stack the client expects to find there. Both values go unchanged to
 * ShopTradeService.claimSettlementStack, which runs on the main server thread.
 */
package com.dramerel.mashop.network;

import com.dramerel.mashop.data.ShopTradeService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class ClaimSettlementPacket {
    private final int stackIndex;
    private final ItemStack expectedStack;

    public ClaimSettlementPacket(int stackIndex, ItemStack expectedStack) {
        this.stackIndex = stackIndex;
        this.expectedStack = expectedStack.m_41777_();
    }

    public static void encode(ClaimSettlementPacket msg, FriendlyByteBuf buf) {
        // The index is written before the stack, and decode reads them back in the same order.
        // Changing the order on only one side would misread the buffer.
        buf.m_130130_(msg.stackIndex);
        buf.m_130055_(msg.expectedStack);
    }

    public static ClaimSettlementPacket decode(FriendlyByteBuf buf) {
        int stackIndex = buf.m_130242_();
        ItemStack expectedStack = buf.m_130267_();
        return new ClaimSettlementPacket(stackIndex, expectedStack);
    }

    public static void handle(ClaimSettlementPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // The expected stack is passed along with the index, so the service can compare what
            // the client saw against its own data.
            ShopTradeService.claimSettlementStack(player, msg.stackIndex, msg.expectedStack);
        });

        context.setPacketHandled(true);
    }
}
