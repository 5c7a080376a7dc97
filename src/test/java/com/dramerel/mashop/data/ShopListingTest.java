/*
 * Checks that a ShopListing keeps every field through both of its encodings: the NBT save and load
 * pair, and the FriendlyByteBuf write and read pair. Stacks are compared by the item match check
 * and by count, not by object identity.
 */
package com.dramerel.mashop.data;

import static com.dramerel.mashop.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ShopListingTest {
    private static void assertSameListing(ShopListing expected, ShopListing actual) {
        assertEquals(expected.getListingId(), actual.getListingId());
        assertEquals(expected.getSellerUuid(), actual.getSellerUuid());
        assertEquals(expected.getSellerName(), actual.getSellerName());
        assertEquals(expected.getCreatedAt(), actual.getCreatedAt());
        assertSameStacks(List.of(expected.getSaleStack()), List.of(actual.getSaleStack()));
        assertSameStacks(expected.getPriceStacks(), actual.getPriceStacks());
    }

    private static void assertSameStacks(List<ItemStack> expected, List<ItemStack> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            // The match check and the count check on the next line together decide whether two
            // stacks are equal.
            assertTrue(ItemStack.m_150942_(expected.get(i), actual.get(i)));
            assertEquals(expected.get(i).m_41613_(), actual.get(i).m_41613_());
        }
    }

    @Test
    void survivesSaveLoadAndWriteRead() {
        // Two price stacks and a non-zero createdAt make sure that a list with more than one entry
        // and the long timestamp both survive.
        ShopListing listing = new ShopListing("4821337", UUID.randomUUID(), "alice", stack("minecraft:diamond", 10),
                List.of(stack("minecraft:emerald", 11), stack("minecraft:ender_pearl", 16)), 1_700_000_000_000L);

        assertSameListing(listing, ShopListing.load(listing.save()));

        // A fresh unpooled buffer holds the written bytes. Reading it right after writing checks
        // that write and read agree on field order and leave no field out.
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        listing.write(buffer);
        assertSameListing(listing, ShopListing.read(buffer));
    }
}
