/*
 * Registers the player and admin chat commands for the shop and carries them out against the
 * server's MaShopSavedData. /shop opens the shop menu for the calling player and sends the same
 * listing and settlement lists to the client that the server-side menu is built from. /mashop
 * clear and /mashop remove <listingId> need permission level 2. They move listings back into their
 * sellers' settlement storage through the saved data instead of discarding the sale stacks.
 */
package com.dramerel.mashop.command;

import com.dramerel.mashop.data.MaShopSavedData;
import com.dramerel.mashop.data.ShopListing;
import com.dramerel.mashop.menu.ShopMenu;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public class ShopCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("shop")
                .executes(context -> openShop(context.getSource().m_81375_())));
        dispatcher.register(Commands.m_82127_("mashop")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("clear")
                        .executes(context -> clearListings(context.getSource())))
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("listingId", StringArgumentType.word())
                                .executes(context -> removeListing(context.getSource(), StringArgumentType.getString(context, "listingId")))
                        )));
    }

    /**
     * The listing and settlement lists are fetched once and captured by both the menu factory and
     * the buffer writer, so the server menu and the client copy start from the same snapshot.
     */
    private static int openShop(ServerPlayer player) {
        MaShopSavedData data = MaShopSavedData.get(player.m_284548_());
        List<ShopListing> listings = data.getListings();
        List<ItemStack> settlementStacks = data.getSettlementStacks(player.m_20148_());

        NetworkHooks.openScreen(
                player,
                new SimpleMenuProvider(
                        (menuId, inventory, ignored) -> new ShopMenu(menuId, inventory, listings, settlementStacks),
                        Component.m_237115_("screen.mashop.shop.title")
                ),
                buffer -> ShopMenu.writeShopData(buffer, listings, settlementStacks)
        );
        return 1;
    }

    private static int clearListings(CommandSourceStack source) {
        MaShopSavedData data = MaShopSavedData.get(source.m_81372_());
        int removedCount = data.clearListingsToSettlement();

        // A zero result sends a failure message and returns 0, so the command counts as
        // unsuccessful; otherwise the result is the number of listings moved, e.g. 3 cleared
        // listings return 3.
        if (removedCount <= 0) {
            source.m_288197_(() -> Component.m_237115_("message.mashop.admin_clear_empty"), false);
            return 0;
        }

        source.m_288197_(() -> Component.m_237110_("message.mashop.admin_clear_success", removedCount), true);
        return removedCount;
    }

    private static int removeListing(CommandSourceStack source, String listingId) {
        // The id's shape is checked before the saved data is loaded, so a malformed argument never
        // touches storage.
        if (!isListingId(listingId)) {
            source.m_81352_(Component.m_237115_("message.mashop.admin_remove_fail_id"));
            return 0;
        }

        MaShopSavedData data = MaShopSavedData.get(source.m_81372_());
        ShopListing removedListing = data.removeListingToSettlement(listingId);
        if (removedListing == null) {
            source.m_81352_(Component.m_237110_("message.mashop.admin_remove_fail_missing", listingId));
            return 0;
        }

        // The message is built from the removed listing object, so it can still show the seller
        // name and sale stack after the listing is gone from the map.
        ItemStack saleStack = removedListing.getSaleStack();
        source.m_288197_(
                () -> Component.m_237110_(
                        "message.mashop.admin_remove_success",
                        listingId,
                        removedListing.getSellerName(),
                        saleStack.m_41786_(),
                        saleStack.m_41613_()
                ),
                true
        );
        return 1;
    }

    /**
     * Accepts exactly seven digit characters, matching ids made by MaShopSavedData (1000000 to
     * 9999999); e.g. "1234567" passes, while "123456" and "12a4567" fail. "0123456" also passes
     * here and is then reported as missing.
     */
    private static boolean isListingId(String listingId) {
        if (listingId.length() != 7) {
            return false;
        }

        for (int index = 0; index < listingId.length(); index++) {
            if (!Character.isDigit(listingId.charAt(index))) {
                return false;
            }
        }

        return true;
    }
}
