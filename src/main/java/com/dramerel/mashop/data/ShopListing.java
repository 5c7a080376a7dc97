/*
 * Holds one shop listing: its id, seller, the stack being sold, the price stacks and a creation
 * time. The constructor and getters pass stacks through m_41777_ and drop price stacks failing
 * m_41619_, rather than sharing the caller's list. save and load handle NBT for MaShopSavedData.
 * write and read move the same fields, in the same order, through network buffers.
 */
package com.dramerel.mashop.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class ShopListing {
    private final String listingId;
    private final UUID sellerUuid;
    private final String sellerName;
    private final ItemStack saleStack;
    private final List<ItemStack> priceStacks;
    private final long createdAt;

    public ShopListing(String listingId, UUID sellerUuid, String sellerName, ItemStack saleStack,
                       List<ItemStack> priceStacks, long createdAt) {
        this.listingId = listingId;
        this.sellerUuid = sellerUuid;
        this.sellerName = sellerName;
        this.saleStack = saleStack.m_41777_();
        this.priceStacks = copyNonEmptyStacks(priceStacks);
        this.createdAt = createdAt;
    }

    public String getListingId() {
        return listingId;
    }

    public UUID getSellerUuid() {
        return sellerUuid;
    }

    public String getSellerName() {
        return sellerName;
    }

    public ItemStack getSaleStack() {
        return saleStack.m_41777_();
    }

    /**
     * Builds a new list on every call, so adding to or removing from the returned list does not
     * change the listing's own list.
     */
    public List<ItemStack> getPriceStacks() {
        return copyNonEmptyStacks(priceStacks);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("ListingId", listingId);
        tag.m_128362_("SellerUuid", sellerUuid);
        tag.m_128359_("SellerName", sellerName);
        tag.m_128365_("SaleStack", saleStack.m_41739_(new CompoundTag()));

        ListTag priceListTag = new ListTag();
        for (ItemStack priceStack : priceStacks) {
            if (!priceStack.m_41619_()) {
                priceListTag.add(priceStack.m_41739_(new CompoundTag()));
            }
        }
        tag.m_128365_("PriceStacks", priceListTag);
        tag.m_128356_("CreatedAt", createdAt);
        return tag;
    }

    public static ShopListing load(CompoundTag tag) {
        // Missing keys are not checked here; MaShopSavedData.load discards results with a blank
        // id, a sale stack failing m_41619_, or no price stacks.
        String listingId = tag.m_128461_("ListingId");
        UUID sellerUuid = tag.m_128342_("SellerUuid");
        String sellerName = tag.m_128461_("SellerName");
        ItemStack saleStack = ItemStack.m_41712_(tag.m_128469_("SaleStack"));

        List<ItemStack> priceStacks = new ArrayList<>();
        ListTag priceListTag = tag.m_128437_("PriceStacks", 10);
        for (int i = 0; i < priceListTag.size(); i++) {
            ItemStack priceStack = ItemStack.m_41712_(priceListTag.m_128728_(i));
            if (!priceStack.m_41619_()) {
                priceStacks.add(priceStack);
            }
        }

        long createdAt = tag.m_128454_("CreatedAt");
        return new ShopListing(listingId, sellerUuid, sellerName, saleStack, priceStacks, createdAt);
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.m_130070_(listingId);
        buffer.m_130077_(sellerUuid);
        buffer.m_130070_(sellerName);
        buffer.m_130055_(saleStack);
        // The price count is written before the stacks so read knows how many to consume; field
        // order here must match read exactly, or every later field is misread.
        buffer.m_130130_(priceStacks.size());
        for (ItemStack priceStack : priceStacks) {
            buffer.m_130055_(priceStack);
        }
        buffer.writeLong(createdAt);
    }

    public static ShopListing read(FriendlyByteBuf buffer) {
        String listingId = buffer.m_130277_();
        UUID sellerUuid = buffer.m_130259_();
        String sellerName = buffer.m_130277_();
        ItemStack saleStack = buffer.m_130267_();
        int priceCount = buffer.m_130242_();
        List<ItemStack> priceStacks = new ArrayList<>();
        for (int i = 0; i < priceCount; i++) {
            ItemStack priceStack = buffer.m_130267_();
            // Price stacks failing m_41619_ are still read so the buffer position stays aligned,
            // but they are not kept, so the final list can be shorter than priceCount.
            if (!priceStack.m_41619_()) {
                priceStacks.add(priceStack);
            }
        }
        long createdAt = buffer.readLong();
        return new ShopListing(listingId, sellerUuid, sellerName, saleStack, priceStacks, createdAt);
    }

    private static List<ItemStack> copyNonEmptyStacks(List<ItemStack> stacks) {
        List<ItemStack> copiedStacks = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) {
                copiedStacks.add(stack.m_41777_());
            }
        }
        return copiedStacks;
    }
}
