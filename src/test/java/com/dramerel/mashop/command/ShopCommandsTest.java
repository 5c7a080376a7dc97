/*
 * Exercises the operator commands that empty the shop. Each test starts with operators admin and
 * dana, plain players alice and bob, and one listing each from alice and bob. Clearing or removing
 * a listing returns its sale item to the seller's settlement rather than deleting it. The tests
 * read those settlements and the last chat lines back.
 */
package com.dramerel.mashop.command;

import static com.dramerel.mashop.Play.data;
import static com.dramerel.mashop.Play.game;
import static com.dramerel.mashop.Play.lastChat;
import static com.dramerel.mashop.Play.listed;
import static com.dramerel.mashop.Play.play;
import static com.dramerel.mashop.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramerel.mashop.client.screen.ShopScreen;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShopCommandsTest {
    private StandInGame game;
    private String pearlsId;

    @BeforeEach
    void twoSellersList() {
        // Only admin and dana join with op, so only they meet the requirement on /mashop.
        game = game("admin join op", "dana join op", "alice join", "bob join");
        listed(game, "alice", stack("minecraft:diamond", 10), stack("minecraft:emerald", 1));
        // The pearls id is kept so the remove test can target bob's listing.
        pearlsId = listed(game, "bob", stack("minecraft:ender_pearl", 16), stack("minecraft:diamond", 3));
    }

    private String chat(String player) {
        return lastChat(game.player(player));
    }

    private String settlement(String seller) {
        return data(game).getSettlementStacks(game.player(seller).m_20148_()).toString();
    }

    @Test
    void clearMovesEveryListingToItsSellersSettlement() {
        play(game, "admin cmd /mashop clear");
        assertEquals("Moved 2 listings to their sellers' settlements.", chat("admin"));
        // dana, the other operator, gets the same message prefixed with the sender's name in
        // brackets, so clears are announced to all operators.
        assertEquals("[admin: Moved 2 listings to their sellers' settlements.]", chat("dana"));
        assertTrue(data(game).getListings().isEmpty());
        assertEquals("[10 x Diamond]", settlement("alice"));
        assertEquals("[16 x Ender Pearl]", settlement("bob"));

        // A second clear finds the list already empty, so it reports that there is nothing to
        // clear instead of moving 0 listings.
        play(game, "admin cmd /mashop clear");
        assertEquals("There are no listings to clear.", chat("admin"));
    }

    @Test
    void removeMovesOneListingToItsSellersSettlement() {
        play(game, "admin cmd /mashop remove " + pearlsId);
        assertEquals("Removed listing " + pearlsId + " by bob (Ender Pearl x16) to the seller's settlement.", chat("admin"));
        assertEquals("[16 x Ender Pearl]", settlement("bob"));
        assertEquals(1, data(game).getListings().size());
    }

    @Test
    void malformedOrUnknownIdsAndNonOperatorsAreRefused() {
        // 12ab567 has seven characters but contains letters, so it fails the format check. 1000000
        // passes the check but matches no listing, which gives a different message.
        play(game, "admin cmd /mashop remove 12ab567");
        assertEquals("A listing id is seven digits.", chat("admin"));
        play(game, "admin cmd /mashop remove 1000000");
        assertEquals("No listing 1000000.", chat("admin"));

        // For bob the /mashop node fails its requirement, so the dispatcher treats the command as
        // unknown and both listings stay. /shop has no such requirement, so it still opens for
        // him.
        play(game, "bob cmd /mashop clear");
        assertEquals("Unknown or incomplete command: /mashop clear", chat("bob"));
        assertEquals(2, data(game).getListings().size());
        play(game, "bob cmd /shop");
        ServerPlayer bob = game.player("bob");
        assertInstanceOf(ShopScreen.class, bob.client.screen);
    }
}
