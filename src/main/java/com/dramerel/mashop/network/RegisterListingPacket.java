/*
 * Sends up to four price stacks to the server, which hands them to the sender's open RegistrarMenu
 * to register a listing. Both the constructor and decode cap the list at PRICE_SLOT_COUNT, so
 * encode never writes more than four stacks.
 */
package com.dramerel.mashop.network;

import com.dramerel.mashop.menu.RegistrarMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class RegisterListingPacket {

    private static final int PRICE_SLOT_COUNT = 4;

    private final List<ItemStack> priceStacks;

    public RegisterListingPacket(List<ItemStack> priceStacks) {
        this.priceStacks = copyLimitedPriceStacks(priceStacks);
    }

    public static void encode(RegisterListingPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.priceStacks.size());
        for (ItemStack stack : msg.priceStacks) {
            buf.m_130055_(stack);
        }
    }

    public static RegisterListingPacket decode(FriendlyByteBuf buf) {
        // The count comes from the sender, so the loop below does not trust it as a size.
        int priceCount = buf.m_130242_();

        List<ItemStack> stacks = new ArrayList<>();
        // Every announced stack is read, even past the limit, so the whole payload is consumed;
        // only the first four are kept. For example, a count of 6 reads six stacks, keeps indices
        // 0 to 3 and drops 4 and 5.
        for (int index = 0; index < priceCount; index++) {
            ItemStack stack = buf.m_130267_();
            if (index < PRICE_SLOT_COUNT) {
                stacks.add(stack);
            }
        }

        return new RegisterListingPacket(stacks);
    }

    public static void handle(RegisterListingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            AbstractContainerMenu menu = player.f_36096_;
            // A listing is registered only when the menu held in f_36096_ is a RegistrarMenu;
            // otherwise the packet has no effect.
            if (menu instanceof RegistrarMenu registrarMenu) {
                registrarMenu.registerListing(player, msg.priceStacks);
            }
        });
        context.setPacketHandled(true);

    }

    private static List<ItemStack> copyLimitedPriceStacks(List<ItemStack> stacks) {
        List<ItemStack> copied = new ArrayList<>();
        // The loop runs min(4, size) times, so an empty input gives an empty list and a list of 7
        // gives the first 4.
        for (int index = 0; index < Math.min(PRICE_SLOT_COUNT, stacks.size()); index++) {
            copied.add(stacks.get(index).m_41777_());
        }
        return copied;
    }
}
