/*
 * Runs trades end to end through the shop screen and the trade service. alice's diamond listing is
 * created in the saved data, bob holds exactly its price, and clicks at the positions in the class
 * comment drive browsing, buying, cancelling and claiming. Failure paths call ShopTradeService or
 * send packets directly, to reach refusals the screen does not trigger. One test swaps in saved
 * data whose removal returns nothing. The last test drives SettlementStorage on its own to pin how
 * payments are merged and split.
 */
package com.dramerel.mashop.data;

import static com.dramerel.mashop.Play.count;
import static com.dramerel.mashop.Play.data;
import static com.dramerel.mashop.Play.game;
import static com.dramerel.mashop.Play.lastChat;
import static com.dramerel.mashop.Play.listed;
import static com.dramerel.mashop.Play.play;
import static com.dramerel.mashop.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramerel.mashop.network.CancelListingPacket;
import com.dramerel.mashop.network.ClaimSettlementPacket;
import com.dramerel.mashop.network.ModNetworking;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * alice sells 10 diamonds for 11 emeralds and a gold ingot; bob holds that price. The grid's first
 * listing is at 96 77, next page at 187 186, My shop at 160 186; the detail view's Buy at 122 97; in My
 * shop the first own listing is at 96 93 and the first settlement stack at 178 93.
 */
class ShopTest {
    private StandInGame game;
    private ServerPlayer alice;
    private ServerPlayer bob;
    private String diamondsId;

    @BeforeEach
    void listDiamonds() {
        // bob receives 11 emeralds and 1 gold ingot, the whole price of the diamonds, so a
        // successful buy leaves him with none of either.
        game = game("alice join", "bob join", "bob give minecraft:emerald 11|give minecraft:gold_ingot 1");
        alice = game.player("alice");
        bob = game.player("bob");
        diamondsId = listed(game, "alice", stack("minecraft:diamond", 10), stack("minecraft:emerald", 11), stack("minecraft:gold_ingot", 1));
    }

    /**
     * Renders the open screen into a fresh GuiGraphics with the mouse at x, y and returns the
     * tooltip lines it collected; an empty list means no entry is hovered.
     */
    private static List<String> tooltipAt(ServerPlayer player, int x, int y) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.WIDTH, Minecraft.HEIGHT);
        player.client.screen.m_88315_(graphics, x, y, 0);
        return graphics.tooltip;
    }

    private String settlement(ServerPlayer seller) {
        return data(game).getSettlementStacks(seller.m_20148_()).toString();
    }

    @Test
    void browsingShowsFortyListingsAPageWithTooltips() {
        // The 40 extra listings make 41 in all. With 40 to a page, the first page is full and the
        // last listing, at index 40, is alone on page two.
        for (int i = 0; i < 40; i++) {
            listed(game, "alice", stack("minecraft:stone", 1), stack("minecraft:egg", 1));
        }
        String lastId = data(game).getListings().get(40).getListingId();
        play(game, "bob cmd /shop");
        assertEquals(List.of("Diamond", "", "Seller: alice", "Item: Diamond x10", "Listing " + diamondsId, "Click to see the price"),
                tooltipAt(bob, 96, 77));

        play(game, "bob click 187 186");
        assertTrue(tooltipAt(bob, 96, 77).contains("Listing " + lastId));
        // The second cell, 18 pixels to the right of the first, is empty on page two, so that page
        // holds only the one listing.
        assertTrue(tooltipAt(bob, 114, 77).isEmpty());
    }

    @Test
    void buyingTakesThePriceGivesTheItemAndPaysTheSeller() {
        // The clicks go /shop, the first listing, then Buy. The whole price moves into alice's
        // settlement as separate stacks, not into her inventory.
        play(game, "bob cmd /shop|click 96 77|click 122 97");

        assertEquals(10, count(bob, "minecraft:diamond"));
        assertEquals(0, count(bob, "minecraft:emerald") + count(bob, "minecraft:gold_ingot"));
        assertEquals("Bought Diamond x10.", lastChat(bob));
        assertEquals("Your Diamond x10 was sold; claim the payment in My shop.", lastChat(alice));
        assertEquals("[11 x Emerald, 1 x Gold Ingot]", settlement(alice));
        assertNull(data(game).getListing(diamondsId));
        assertNull(bob.client.screen);
    }

    @Test
    void buyingIsRefusedWhenShortOrGoneAndTakesNothing() {
        // carol has 10 of the 11 emeralds and no gold. Going through the screen she gets no chat
        // line at all, and the listing stays.
        play(game, "carol join", "carol give minecraft:emerald 10|cmd /shop|click 96 77|click 122 97");
        assertEquals(List.of(), game.player("carol").chat);
        assertNotNull(data(game).getListing(diamondsId));

        // The two price stacks of 10 iron add up to 20 while bob holds 15, so the price is checked
        // as a total per item. The refusal leaves all 15 ingots in place.
        String ironId = listed(game, "alice", stack("minecraft:stone", 1), stack("minecraft:iron_ingot", 10), stack("minecraft:iron_ingot", 10));
        play(game, "bob give minecraft:iron_ingot 15");
        ShopTradeService.buyListing(bob, ironId);
        assertEquals("You do not have the price.", lastChat(bob));
        assertEquals(15, count(bob, "minecraft:iron_ingot"));
        assertNotNull(data(game).getListing(ironId));

        // 1234567 is a well-formed id that matches no listing here.
        ShopTradeService.buyListing(bob, "1234567");
        assertEquals("That listing is no longer for sale.", lastChat(bob));
    }

    @Test
    void aListingThatVanishesAfterPaymentRefundsThePrice() {
        // removeListing always returns null here, so the service finds the listing gone after it
        // has already taken the price. The test expects the price refunded, no item given and
        // nothing paid to alice.
        MaShopSavedData vanishing = new MaShopSavedData() {
            @Override
            public ShopListing removeListing(String listingId) {
                return null;
            }
        };
        // The replacement is registered under the mashop key, so data(game) and the service both
        // use it. The listing is added after this line, so it lives in the replacement.
        game.server.m_129783_().m_8895_().set("mashop", vanishing);
        String id = listed(game, "alice", stack("minecraft:diamond", 10), stack("minecraft:emerald", 11));

        ShopTradeService.buyListing(bob, id);
        assertEquals("That listing is no longer for sale.", lastChat(bob));
        assertEquals(11, count(bob, "minecraft:emerald"));
        assertEquals(0, count(bob, "minecraft:diamond"));
        assertEquals("[]", settlement(alice));
    }

    @Test
    void cancellingOwnListingGivesTheItemBackAndOthersAreRefused() {
        // makeCurrent lets sendToServer send the packet as bob, without going through the screen.
        bob.client.makeCurrent();
        ModNetworking.sendToServer(new CancelListingPacket(diamondsId));
        assertEquals("You can only cancel your own listings.", lastChat(bob));
        assertNotNull(data(game).getListing(diamondsId));

        play(game, "alice cmd /shop|click 160 186|click 96 93");
        assertEquals("Cancelled your listing of Diamond x10.", lastChat(alice));
        assertEquals(10, count(alice, "minecraft:diamond"));
        assertNull(data(game).getListing(diamondsId));
    }

    @Test
    void claimingHandsOutTheStackOnlyWhileItStillMatches() {
        // After the buy, alice's settlement is [11 x Emerald, 1 x Gold Ingot]. Claiming the first
        // stack at 178 93 takes the emeralds and leaves the gold at index 0.
        play(game, "bob cmd /shop|click 96 77|click 122 97", "alice cmd /shop|click 160 186|click 178 93");
        assertEquals("Claimed Emerald x11.", lastChat(alice));
        assertEquals(11, count(alice, "minecraft:emerald"));

        alice.client.makeCurrent();
        // Index 5 is past the one remaining stack, and index 0 holds 1 gold rather than 2, so both
        // claims are refused and the gold stays. A claim must match both the index and the exact
        // stack.
        ModNetworking.sendToServer(new ClaimSettlementPacket(5, stack("minecraft:gold_ingot", 1)));
        assertEquals("That payment is no longer there.", lastChat(alice));
        ModNetworking.sendToServer(new ClaimSettlementPacket(0, stack("minecraft:gold_ingot", 2)));
        assertEquals("That payment is no longer there.", lastChat(alice));
        assertEquals("[1 x Gold Ingot]", settlement(alice));
    }

    @Test
    void settlementStorageTopsUpThenSplitsIntoFullStacks() {
        SettlementStorage storage = new SettlementStorage();
        UUID seller = UUID.randomUUID();
        // The emeralds top up: 50 plus 40 fills the first stack to 64 and leaves 26 in a new one.
        // The 150 diamonds split as 64, 64 and 22.
        storage.add(seller, List.of(stack("minecraft:emerald", 50)));
        storage.add(seller, List.of(stack("minecraft:emerald", 40), stack("minecraft:diamond", 150)));
        assertEquals("[64 x Emerald, 26 x Emerald, 64 x Diamond, 64 x Diamond, 22 x Diamond]", storage.get(seller).toString());

        // Index 1 holds 26 emeralds. Asking for 25 emeralds or 26 diamonds does not match and is
        // refused, while 26 emeralds matches and is returned, leaving 4 stacks.
        assertTrue(storage.remove(seller, 1, stack("minecraft:emerald", 25)).m_41619_());
        assertTrue(storage.remove(seller, 1, stack("minecraft:diamond", 26)).m_41619_());
        ItemStack removed = storage.remove(seller, 1, stack("minecraft:emerald", 26));
        assertEquals("26 x Emerald", removed.toString());
        assertEquals(4, storage.get(seller).size());
    }
}
