/*
 * Holds a snapshot of shop listings and settlement stacks for a slotless shop screen. The server
 * sends them through writeShopData as a count-prefixed list of listings followed by a
 * count-prefixed list of item stacks. The client's buffer constructor reads them back in that
 * order. Both lists are copied into new lists on construction and on every getter call.
 */
package com.dramerel.mashop.menu;

import com.dramerel.mashop.data.ShopListing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ShopMenu extends AbstractContainerMenu {
    private final List<ShopListing> listings;
    private final List<ItemStack> settlementStacks;

    public ShopMenu(int containerId, Inventory playerInventory) {
        // An empty shop, used when no data comes with the menu.
        this(containerId, playerInventory, List.of(), List.of());
    }

    public ShopMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // The argument order matters: listings must be read from the buffer before stacks,
        // matching writeShopData.
        this(containerId, playerInventory, readListings(extraData), readItemStacks(extraData));
    }

    public ShopMenu(int containerId, Inventory playerInventory, List<ShopListing> listings, List<ItemStack> settlementStacks) {
        super(ModMenuTypes.SHOP_MENU.get(), containerId);
        this.listings = copyListings(listings);
        this.settlementStacks = copyItemStacks(settlementStacks);
    }

    public List<ShopListing> getListings() {
        return copyListings(this.listings);
    }

    public List<ItemStack> getSettlementStacks() {
        return copyItemStacks(this.settlementStacks);
    }

    public static void writeShopData(FriendlyByteBuf buffer, List<ShopListing> listings, List<ItemStack> settlementStacks) {
        writeListings(buffer, listings);
        writeItemStacks(buffer, settlementStacks);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The menu has no slots, so shift-click never moves anything.
        return ItemStack.f_41583_;
    }

    private static void writeListings(FriendlyByteBuf buffer, List<ShopListing> listings) {
        buffer.m_130130_(listings.size());
        for (ShopListing listing : listings) {
            listing.write(buffer);
        }
    }

    private static void writeItemStacks(FriendlyByteBuf buffer, List<ItemStack> itemStacks) {
        buffer.m_130130_(itemStacks.size());
        for (ItemStack itemStack : itemStacks) {
            buffer.m_130055_(itemStack);
        }
    }

    private static List<ShopListing> readListings(FriendlyByteBuf buffer) {
        // Counts are read as variable-length ints, matching the writes in writeListings and
        // writeItemStacks.
        int listingCount = buffer.m_130242_();
        List<ShopListing> listings = new ArrayList<>();
        for (int i = 0; i < listingCount; i++) {
            listings.add(ShopListing.read(buffer));
        }
        return listings;
    }

    private static List<ItemStack> readItemStacks(FriendlyByteBuf buffer) {
        int itemStackCount = buffer.m_130242_();
        List<ItemStack> itemStacks = new ArrayList<>();
        for (int i = 0; i < itemStackCount; i++) {
            ItemStack itemStack = buffer.m_130267_();
            // Empty stacks are dropped, so the resulting list can be shorter than the count that
            // was read.
            if (!itemStack.m_41619_()) {
                itemStacks.add(itemStack);
            }
        }
        return itemStacks;
    }

    private static List<ShopListing> copyListings(List<ShopListing> listings) {
        // Only the list is new; the ShopListing objects in it are shared.
        return new ArrayList<>(listings);
    }

    private static List<ItemStack> copyItemStacks(List<ItemStack> itemStacks) {
        List<ItemStack> copiedItemStacks = new ArrayList<>();
        for (ItemStack itemStack : itemStacks) {
            // Each non-empty stack is copied and empty ones are left out, so callers cannot change
            // the menu's stacks through the returned list.
            if (!itemStack.m_41619_()) {
                copiedItemStacks.add(itemStack.m_41777_());
            }
        }
        return copiedItemStacks;
    }
}
