/*
 * Carries out shop trades on the server: buying a listing, cancelling one's own listing and
 * claiming settlement stacks. Each trade reads the world's MaShopSavedData and reports its outcome
 * to the player as a translated chat message. A purchase first tests the price against copies of
 * the main inventory, then takes it for real, and only then removes the listing. If that removal
 * fails, the price already taken is handed back. Items given to a player go into the inventory
 * first, and whatever does not fit is dropped at the player, so a full inventory loses nothing.
 */
package com.dramerel.mashop.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ShopTradeService {
    /**
     * Only inventory indices 0 to 35 are searched when checking and taking a price, so any slot
     * past that range is never spent as payment.
     */
    private static final int MAIN_INVENTORY_SIZE = 36;

    public static void buyListing(ServerPlayer buyer, String listingId) {
        MaShopSavedData data = MaShopSavedData.get(buyer.m_284548_());
        ShopListing listing = data.getListing(listingId);
        if (listing == null) {
            buyer.m_213846_(Component.m_237115_("message.mashop.buy_fail_missing_listing"));
            return;
        }

        List<ItemStack> priceStacks = listing.getPriceStacks();
        // Checking first lets a buyer who cannot pay get the price message with no change to the
        // inventory.
        if (!hasPriceStacks(buyer.m_150109_(), priceStacks)) {
            buyer.m_213846_(Component.m_237115_("message.mashop.buy_fail_price"));
            return;
        }

        if (!removePriceStacks(buyer.m_150109_(), priceStacks)) {
            buyer.m_213846_(Component.m_237115_("message.mashop.buy_fail_price"));
            return;
        }

        // The listing is removed only after payment. A null result here, despite the earlier
        // lookup, leads to a refund of the price just taken.
        ShopListing removedListing = data.removeListing(listingId);
        if (removedListing == null) {
            refundPriceStacks(buyer, priceStacks);
            buyer.m_213846_(Component.m_237115_("message.mashop.buy_fail_missing_listing"));
            return;
        }

        // The seller is credited with the same price list that was charged, and collects it later
        // through claimSettlementStack.
        data.addSettlement(removedListing.getSellerUuid(), priceStacks);
        giveOrDrop(buyer, removedListing.getSaleStack());

        ItemStack saleStack = removedListing.getSaleStack();
        buyer.m_213846_(Component.m_237110_(
                "message.mashop.buy_success",
                saleStack.m_41786_(),
                saleStack.m_41613_()
        ));

        // The seller is looked up among online players by UUID. If the seller is offline, no
        // notice is sent, but the settlement has already been recorded.
        ServerPlayer seller = buyer.f_8924_.m_6846_().m_11259_(removedListing.getSellerUuid());
        if (seller != null) {
            seller.m_213846_(Component.m_237110_(
                    "message.mashop.sell_success",
                    saleStack.m_41786_(),
                    saleStack.m_41613_()
            ));
        }

        buyer.m_6915_();
    }

    public static void cancelListing(ServerPlayer seller, String listingId) {
        MaShopSavedData data = MaShopSavedData.get(seller.m_284548_());
        ShopListing listing = data.getListing(listingId);
        if (listing == null) {
            seller.m_213846_(Component.m_237115_("message.mashop.cancel_fail_missing_listing"));
            return;
        }

        // Only the player whose UUID matches the listing's seller may cancel it and get the sale
        // stack back.
        if (!seller.m_20148_().equals(listing.getSellerUuid())) {
            seller.m_213846_(Component.m_237115_("message.mashop.cancel_fail_owner"));
            return;
        }

        ShopListing removedListing = data.removeListing(listingId);
        if (removedListing == null) {
            seller.m_213846_(Component.m_237115_("message.mashop.cancel_fail_missing_listing"));
            return;
        }

        ItemStack saleStack = removedListing.getSaleStack();
        giveOrDrop(seller, saleStack);
        seller.m_213846_(Component.m_237110_(
                "message.mashop.cancel_success",
                saleStack.m_41786_(),
                saleStack.m_41613_()
        ));
    }

    public static void claimSettlementStack(ServerPlayer seller, int stackIndex, ItemStack expectedStack) {
        MaShopSavedData data = MaShopSavedData.get(seller.m_284548_());
        // The stack the caller expects at that index is passed along. An empty returned stack
        // means nothing was claimed, and the player is told so.
        ItemStack claimedStack = data.removeSettlementStack(seller.m_20148_(), stackIndex, expectedStack);
        if (claimedStack.m_41619_()) {
            seller.m_213846_(Component.m_237115_("message.mashop.claim_fail_missing"));
            return;
        }

        giveOrDrop(seller, claimedStack);
        seller.m_213846_(Component.m_237110_(
                "message.mashop.claim_success",
                claimedStack.m_41786_(),
                claimedStack.m_41613_()
        ));
    }

    // Simulates the payment on copies of the main inventory so nothing is removed yet.
    private static boolean hasPriceStacks(Inventory inventory, List<ItemStack> priceStacks) {
        // The copies are shared by all price entries, so two entries for the same item draw from
        // one pool and cannot count the same items twice. Example: a price of 20 against matching
        // copies of 16 and 10 takes 16, then 4 of the 10, leaving 0, so the check passes.
        List<ItemStack> virtualStacks = new ArrayList<>();
        for (int slotIndex = 0; slotIndex < MAIN_INVENTORY_SIZE; slotIndex++) {
            virtualStacks.add(inventory.m_8020_(slotIndex).m_41777_());
        }

        for (ItemStack priceStack : priceStacks) {
            if (priceStack.m_41619_()) {
                continue;
            }

            int remainingCount = priceStack.m_41613_();
            for (ItemStack virtualStack : virtualStacks) {
                if (remainingCount <= 0) {
                    break;
                }

                // A slot counts toward a price entry only when the library comparison matches it
                // with that price stack.
                if (!ItemStack.m_150942_(virtualStack, priceStack)) {
                    continue;
                }

                int removeCount = Math.min(remainingCount, virtualStack.m_41613_());
                virtualStack.m_41774_(removeCount);
                remainingCount -= removeCount;
            }

            if (remainingCount > 0) {
                return false;
            }
        }

        return true;
    }

    private static boolean removePriceStacks(Inventory inventory, List<ItemStack> priceStacks) {
        // The removal loop below walks the slots in the same order as the simulation, so after a
        // passing check it finds the full amount and never leaves a price half paid.
        if (!hasPriceStacks(inventory, priceStacks)) {
            return false;
        }

        for (ItemStack priceStack : priceStacks) {
            if (priceStack.m_41619_()) {
                continue;
            }

            int remainingCount = priceStack.m_41613_();
            for (int slotIndex = 0; slotIndex < MAIN_INVENTORY_SIZE && remainingCount > 0; slotIndex++) {
                ItemStack inventoryStack = inventory.m_8020_(slotIndex);
                if (!ItemStack.m_150942_(inventoryStack, priceStack)) {
                    continue;
                }

                int removeCount = Math.min(remainingCount, inventoryStack.m_41613_());
                inventoryStack.m_41774_(removeCount);
                // An emptied slot is set to the shared empty stack instead of keeping a zero-count
                // stack.
                if (inventoryStack.m_41619_()) {
                    inventory.m_6836_(slotIndex, ItemStack.f_41583_);
                }
                remainingCount -= removeCount;
            }
        }

        // The inventory is flagged as changed once, after all removals.
        inventory.m_6596_();
        return true;
    }

    private static void refundPriceStacks(ServerPlayer buyer, List<ItemStack> priceStacks) {
        for (ItemStack priceStack : priceStacks) {
            // giveOrDrop inserts a copy, so the stored price stacks are not handed out themselves.
            giveOrDrop(buyer, priceStack);
        }
    }

    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }

        // A copy is inserted so the caller's stack, such as a listing's sale stack, is not shrunk
        // by the insertion. Whatever the inventory cannot hold stays in the copy and is dropped.
        ItemStack remainingStack = stack.m_41777_();
        player.m_150109_().m_36054_(remainingStack);
        if (!remainingStack.m_41619_()) {
            player.m_36176_(remainingStack, false);
        }

        player.m_150109_().m_6596_();
    }
}
