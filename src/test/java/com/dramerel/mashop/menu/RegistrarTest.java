/*
 * Drives the registrar screen and menu, which turn an inventory stack plus up to four price stacks
 * into a shop listing. Each screen test gives alice the registrar and an item, uses the registrar,
 * then clicks at the positions in the class comment: the sale slot, the price slots with their
 * search picker and quantity window, and List. Other tests call RegistrarMenu.registerListing and
 * the packet codec directly, to pin the limits on prices.
 */
package com.dramerel.mashop.menu;

import static com.dramerel.mashop.Play.count;
import static com.dramerel.mashop.Play.data;
import static com.dramerel.mashop.Play.game;
import static com.dramerel.mashop.Play.lastChat;
import static com.dramerel.mashop.Play.play;
import static com.dramerel.mashop.Play.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramerel.mashop.client.screen.RegistrarScreen;
import com.dramerel.mashop.data.ShopListing;
import com.dramerel.mashop.network.RegisterListingPacket;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

/**
 * The registrar in hotbar slot 0 and the sale item in slot 1 (clicked at 104 185); price slots at
 * 192 78 and 210 78, the search box at 200 57, the picker's first cell at 87 73 (gold ingot at 213 73),
 * the quantity window's +1 132 96, -1 188 96, +10 132 118, OK 137 144, Undo 183 144; List at 150 90.
 */
class RegistrarTest {
    private static StandInGame openWith(String item, int count) {
        // The registrar is given first, so it lands in hotbar slot 0 and the item in slot 1, where
        // the tests click; use then opens the registrar menu.
        return game("alice join", "alice give mashop:registrar 1|give " + item + " " + count + "|use");
    }

    private static List<String> listings(StandInGame game) {
        return data(game).getListings().stream().map(listing -> listing.getSaleStack() + " for " + listing.getPriceStacks()).toList();
    }

    @Test
    void registersAListingThroughTheScreen() {
        StandInGame game = openWith("minecraft:diamond", 10);
        // For price 1, searching emer and taking the first match, then +10, +1 and -1 before OK,
        // gives 1+10+1-1 = 11 emeralds. Price 2 is a gold ingot taken at quantity 1.
        play(game, "alice click 104 185",
                "alice click 192 78|click 200 57|type emer|click 87 73|click 132 118|click 132 96|click 188 96|click 137 144",
                "alice click 210 78|click 213 73|click 137 144",
                "alice click 150 90");
        ServerPlayer alice = game.player("alice");

        ShopListing listing = data(game).getListings().get(0);
        // Listing ids are seven digits, the same form the remove command checks for.
        assertTrue(listing.getListingId().matches("[0-9]{7}"));
        assertEquals(alice.m_20148_(), listing.getSellerUuid());
        assertEquals("alice", listing.getSellerName());
        assertEquals(List.of("10 x Diamond for [11 x Emerald, 1 x Gold Ingot]"), listings(game));
        assertEquals("Listed Diamond x10 in the shop.", lastChat(alice));
        assertNull(alice.client.screen);
        // The diamonds left the inventory when they went into the sale slot, and listing them
        // keeps them out.
        assertEquals(0, count(alice, "minecraft:diamond"));
    }

    @Test
    void saleSlotClicksMoveTheStackInAndBackToTheHotbarEndAndTheListButtonFollows() {
        StandInGame game = openWith("minecraft:stone", 20);
        ServerPlayer alice = game.player("alice");
        play(game, "alice click 104 185");
        // The field f_36096_ is cast to RegistrarMenu because using the registrar opened that
        // menu; the test then reads the menu's state directly.
        RegistrarMenu menu = (RegistrarMenu) alice.f_36096_;
        assertTrue(menu.hasSaleItem());
        assertEquals(0, count(alice, "minecraft:stone"));

        // Clicking the filled sale slot sends the stone to the end of the hotbar, slot 8, not back
        // to slot 1 where it came from.
        play(game, "alice click 100 78");
        assertFalse(menu.hasSaleItem());
        assertEquals("20 x Stone", alice.m_150109_().m_8020_(8).toString());

        // With a gold price but no sale item, List must create nothing.
        play(game, "alice click 192 78|click 213 73|click 137 144|click 150 90");
        assertTrue(data(game).getListings().isEmpty());
        // Taking the stone from slot 8 refills the sale slot. The gold price set earlier is still
        // there, so this List succeeds.
        play(game, "alice click 224 185|click 150 90");
        assertEquals(List.of("20 x Stone for [1 x Gold Ingot]"), listings(game));
    }

    @Test
    void undoEscapeAndRightClickLeaveThePriceSlotEmptyAndSearchMatchesNameOrRegistryId() {
        StandInGame game = openWith("minecraft:stone", 20);
        // Undo after picking gold leaves the price slot empty, and so does a pick abandoned with
        // two presses of key 256. A set gold price is then cleared with a right click (the
        // trailing 1). List finds no price and refuses, so the screen stays open.
        play(game, "alice click 104 185",
                "alice click 192 78|click 213 73|click 183 144",
                "alice click 213 73|key 256|key 256",
                "alice click 192 78|click 213 73|click 137 144|click 192 78 1",
                "alice click 150 90");
        assertTrue(data(game).getListings().isEmpty());
        assertInstanceOf(RegistrarScreen.class, game.player("alice").client.screen);

        // ingot matches by name and puts Iron Ingot in the second cell at 105 73; minecraft:eg
        // matches the registry id and puts Egg in the first cell.
        play(game, "alice click 192 78|click 200 57|type ingot|click 105 73|click 137 144",
                "alice click 210 78|click 200 57|type minecraft:eg|click 87 73|click 137 144",
                "alice click 150 90");
        assertEquals(List.of("20 x Stone for [1 x Iron Ingot, 1 x Egg]"), listings(game));
    }

    @Test
    void registerListingKeepsAtMostFourPricesWithinTheirStackSizes() {
        StandInGame game = openWith("minecraft:stone", 20);
        play(game, "alice click 104 185");
        ServerPlayer alice = game.player("alice");
        RegistrarMenu menu = (RegistrarMenu) alice.f_36096_;

        // Every price here is unusable: an empty stack, 17 eggs and 2 swords, each count above
        // that item's stack size. Nothing is listed, and the sale item stays in the menu.
        menu.registerListing(alice, List.of(ItemStack.f_41583_, stack("minecraft:egg", 17), stack("minecraft:diamond_sword", 2)));
        assertTrue(data(game).getListings().isEmpty());
        assertTrue(menu.hasSaleItem());

        // The empty stack and the 65 stone drop out. Of the five valid prices only the first four
        // are kept, so the 4 gold ingots are cut.
        menu.registerListing(alice, List.of(ItemStack.f_41583_, stack("minecraft:stone", 65), stack("minecraft:diamond", 1),
                stack("minecraft:egg", 16), stack("minecraft:emerald", 2), stack("minecraft:iron_ingot", 3), stack("minecraft:gold_ingot", 4)));
        assertEquals(List.of("20 x Stone for [1 x Diamond, 16 x Egg, 2 x Emerald, 3 x Iron Ingot]"), listings(game));
    }

    @Test
    void decodeReadsEveryStackSentAndKeepsFour() {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // The buffer holds a count of 6, six stone stacks of sizes 1 to 6, then a trailing string.
        // Decode must consume all six stacks for the string to read back as next, and re-encoding
        // writes a count of 4.
        buffer.m_130130_(6);
        for (int count = 1; count <= 6; count++) {
            buffer.m_130055_(stack("minecraft:stone", count));
        }
        buffer.m_130070_("next");

        RegisterListingPacket packet = RegisterListingPacket.decode(buffer);
        assertEquals("next", buffer.m_130277_());
        FriendlyByteBuf encoded = new FriendlyByteBuf(Unpooled.buffer());
        RegisterListingPacket.encode(packet, encoded);
        assertEquals(4, encoded.m_130242_());
    }

    @Test
    void closingGivesTheSaleItemBack() {
        StandInGame game = openWith("minecraft:stone", 20);
        // Closing with the sale item still in its slot returns the 20 stone to the inventory and
        // leaves no open menu.
        play(game, "alice click 104 185|key 256");
        ServerPlayer alice = game.player("alice");
        assertEquals(20, count(alice, "minecraft:stone"));
        assertNull(alice.f_36096_);
    }
}
