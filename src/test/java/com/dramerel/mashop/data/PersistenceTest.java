/*
 * Checks that shop state written to NBT comes back. A full server restart keeps listings and
 * settlements, and loading skips malformed entries instead of failing. Listings are compared
 * through a one-line text form of their fields. Settlements are checked by claiming one through
 * the screen after the restart.
 */
package com.dramerel.mashop.data;

import static com.dramerel.mashop.Play.data;
import static com.dramerel.mashop.Play.game;
import static com.dramerel.mashop.Play.lastChat;
import static com.dramerel.mashop.Play.listed;
import static com.dramerel.mashop.Play.play;
import static com.dramerel.mashop.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

class PersistenceTest {
    /**
     * Builds one line per listing from its id, seller uuid, name, sale stack and price stacks, so
     * two lists are equal only when all of these match in the same order.
     */
    private static List<String> describe(MaShopSavedData data) {
        return data.getListings().stream().map(listing -> listing.getListingId() + " " + listing.getSellerUuid() + " "
                + listing.getSellerName() + " " + listing.getSaleStack() + " for " + listing.getPriceStacks()).toList();
    }

    @Test
    void listingsAndSettlementsSurviveARestart() {
        StandInGame game = game("alice join", "bob join");
        ServerPlayer alice = game.player("alice");
        listed(game, "alice", stack("minecraft:diamond", 10), stack("minecraft:emerald", 11), stack("minecraft:gold_ingot", 1));
        listed(game, "bob", stack("minecraft:ender_pearl", 16), stack("minecraft:diamond", 3));
        // The settlement is added directly, so the restart must carry a pending payment as well as
        // the listings.
        data(game).addSettlement(alice.m_20148_(), List.of(stack("minecraft:emerald", 7)));
        MaShopSavedData before = data(game);
        List<String> listings = describe(before);

        play(game, "alice restart");
        // The restart must produce a new saved-data instance, so the equal descriptions show the
        // data went through save and load and was not just kept in memory.
        assertNotSame(before, data(game));
        assertEquals(listings, describe(data(game)));
        // The clicks go /shop, then My shop at 160 186, then the first settlement stack at 178 93;
        // the claim message shows the 7 emeralds were reloaded.
        play(game, "alice cmd /shop|click 160 186|click 178 93");
        assertEquals("Claimed Emerald x7.", lastChat(alice));
    }

    @Test
    void loadDropsListingsWithNoIdSaleItemOrPrice() {
        UUID seller = UUID.randomUUID();
        List<ItemStack> price = List.of(stack("minecraft:emerald", 1));
        ListTag listings = new ListTag();
        // Every listing but the first breaks one rule: an empty id, ItemStack.f_41583_ as the sale
        // item, or an empty price list. Only 1000001 may survive the load.
        listings.add(new ShopListing("1000001", seller, "alice", stack("minecraft:diamond", 1), price, 0).save());
        listings.add(new ShopListing("", seller, "alice", stack("minecraft:diamond", 1), price, 0).save());
        listings.add(new ShopListing("1000002", seller, "alice", ItemStack.f_41583_, price, 0).save());
        listings.add(new ShopListing("1000003", seller, "alice", stack("minecraft:diamond", 1), List.of(), 0).save());
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Listings", listings);

        assertEquals(List.of("1000001"), MaShopSavedData.load(tag).getListings().stream().map(ShopListing::getListingId).toList());
    }

    @Test
    void settlementLoadSkipsSellersWithoutUuid() {
        UUID seller = UUID.randomUUID();
        SettlementStorage storage = new SettlementStorage();
        storage.add(seller, List.of(stack("minecraft:emerald", 5)));
        CompoundTag tag = storage.save();
        CompoundTag orphan = new CompoundTag();
        ListTag stacks = new ListTag();
        // The orphan entry has a Stacks list but no seller uuid. It is appended to the saved
        // Sellers list (tag type 10, compounds), so load sees two seller entries.
        stacks.add(stack("minecraft:gold_ingot", 1).m_41739_(new CompoundTag()));
        orphan.m_128365_("Stacks", stacks);
        tag.m_128437_("Sellers", 10).add(orphan);

        SettlementStorage loaded = SettlementStorage.load(tag);
        assertEquals("[5 x Emerald]", loaded.get(seller).toString());
        // Saving again after the load writes a single seller, which shows the orphan entry was
        // dropped.
        assertEquals(1, loaded.save().m_128437_("Sellers", 10).size());
    }
}
