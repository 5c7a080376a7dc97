/*
 * Holds the shop's persistent state: active listings keyed by a seven-digit id, plus per-seller
 * settlement stacks kept in a SettlementStorage. get resolves a shared instance through the
 * server's data storage, either loading it from NBT or creating a fresh one. Every method that
 * changes state calls m_77762_ so the change is written on the next save. Removal either drops a
 * listing outright or moves its sale stack into the seller's settlement storage.
 */
package com.dramerel.mashop.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class MaShopSavedData extends SavedData {
    private static final String DATA_NAME = "mashop";
    private static final int MIN_LISTING_ID = 1_000_000;
    private static final int MAX_LISTING_ID = 9_999_999;
    private static final int MAX_LISTING_ID_ATTEMPTS = 200;

    /**
     * LinkedHashMap keeps insertion order, so getListings, the saved NBT list and
     * clearListingsToSettlement all see listings in the order they were added or loaded.
     */
    private final Map<String, ShopListing> listings = new LinkedHashMap<>();
    private SettlementStorage settlementStorage = new SettlementStorage();
    private final RandomSource random = RandomSource.m_216327_();

    public static MaShopSavedData get(ServerLevel level) {
        // Both the loader and the constructor are passed, so the first lookup either reads the
        // stored "mashop" tag or starts with no listings and no settlements.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(MaShopSavedData::load, MaShopSavedData::new, DATA_NAME);
    }

    public static MaShopSavedData load(CompoundTag tag) {
        MaShopSavedData data = new MaShopSavedData();
        ListTag listingListTag = tag.m_128437_("Listings", 10);

        for (int i = 0; i < listingListTag.size(); i++) {
            ShopListing listing = ShopListing.load(listingListTag.m_128728_(i));
            // Entries with a blank id, a sale stack failing m_41619_, or no price stacks are
            // skipped here, so they are also absent from the next save.
            if (listing.getListingId().isBlank() || listing.getSaleStack().m_41619_() || listing.getPriceStacks().isEmpty()) {
                continue;
            }
            data.listings.put(listing.getListingId(), listing);
        }

        data.settlementStorage = SettlementStorage.load(tag.m_128469_("Settlements"));

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag listingListTag = new ListTag();

        for (ShopListing listing : listings.values()) {
            listingListTag.add(listing.save());
        }

        tag.m_128365_("Listings", listingListTag);
        tag.m_128365_("Settlements", settlementStorage.save());
        return tag;
    }

    public ShopListing addListing(UUID sellerUuid, String sellerName, ItemStack saleStack, List<ItemStack> priceStacks) {
        String listingId = createListingId();
        ShopListing listing = new ShopListing(
                listingId,
                sellerUuid,
                sellerName,
                saleStack,
                priceStacks,
                System.currentTimeMillis()
        );
        listings.put(listingId, listing);
        m_77762_();
        return listing;
    }

    public List<ShopListing> getListings() {
        return new ArrayList<>(listings.values());
    }

    public ShopListing getListing(String listingId) {
        return listings.get(listingId);
    }

    public ShopListing removeListing(String listingId) {
        ShopListing removedListing = listings.remove(listingId);
        if (removedListing != null) {
            m_77762_();
        }
        return removedListing;
    }

    public ShopListing removeListingToSettlement(String listingId) {
        ShopListing removedListing = listings.remove(listingId);
        if (removedListing == null) {
            return null;
        }

        // The sale stack goes back to the seller's settlement storage, so an admin removal keeps
        // the items; removeListing above skips this step and keeps nothing.
        settlementStorage.add(removedListing.getSellerUuid(), List.of(removedListing.getSaleStack()));
        m_77762_();
        return removedListing;
    }

    public int clearListingsToSettlement() {
        if (listings.isEmpty()) {
            return 0;
        }

        // The values are copied before clear so the loop can still read each listing, and m_77762_
        // then runs once for the whole batch.
        List<ShopListing> removedListings = new ArrayList<>(listings.values());
        listings.clear();

        for (ShopListing removedListing : removedListings) {
            settlementStorage.add(removedListing.getSellerUuid(), List.of(removedListing.getSaleStack()));
        }

        m_77762_();
        return removedListings.size();
    }

    public void addSettlement(UUID sellerUuid, List<ItemStack> stacks) {
        settlementStorage.add(sellerUuid, stacks);
        m_77762_();
    }

    public List<ItemStack> getSettlementStacks(UUID sellerUuid) {
        return settlementStorage.get(sellerUuid);
    }

    /**
     * Dirty-marking only happens when the returned stack does not pass m_41619_; rejected requests
     * get ItemStack.f_41583_ from SettlementStorage and change nothing.
     */
    public ItemStack removeSettlementStack(UUID sellerUuid, int stackIndex, ItemStack expectedStack) {
        ItemStack removedStack = settlementStorage.remove(sellerUuid, stackIndex, expectedStack);
        if (!removedStack.m_41619_()) {
            m_77762_();
        }
        return removedStack;
    }

    /**
     * Random draws cover 1000000 to 9999999 inclusive (the bound passed is 9000000), so ids always
     * have seven digits. After 200 colliding draws the scan returns the lowest unused id, and it
     * throws only when all 9000000 ids are taken.
     */
    private String createListingId() {
        for (int attempt = 0; attempt < MAX_LISTING_ID_ATTEMPTS; attempt++) {
            String candidate = String.valueOf(MIN_LISTING_ID + random.m_188503_(MAX_LISTING_ID - MIN_LISTING_ID + 1));
            if (!listings.containsKey(candidate)) {
                return candidate;
            }
        }

        // Random picks kept colliding; scan the whole id range for a free one.
        for (int candidate = MIN_LISTING_ID; candidate <= MAX_LISTING_ID; candidate++) {
            String listingId = String.valueOf(candidate);
            if (!listings.containsKey(listingId)) {
                return listingId;
            }
        }

        throw new IllegalStateException("No available MaShop listing id.");
    }
}
