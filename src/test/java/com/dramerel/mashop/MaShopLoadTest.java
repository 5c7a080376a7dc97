/*
 * Checks that the mod comes up through the game's loading path on a fresh server. The registrar
 * item appears in exactly one creative tab, and it is the only item in tab f_256869_. The network
 * channel knows exactly the four packet types. Each menu maps to its screen, and both /shop and
 * the operator command /mashop clear respond.
 */
package com.dramerel.mashop;

import static com.dramerel.mashop.Play.game;
import static com.dramerel.mashop.Play.lastChat;
import static com.dramerel.mashop.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.dramerel.mashop.client.screen.RegistrarScreen;
import com.dramerel.mashop.client.screen.ShopScreen;
import com.dramerel.mashop.item.ModItems;
import com.dramerel.mashop.menu.RegistrarMenu;
import com.dramerel.mashop.menu.ShopMenu;
import com.dramerel.mashop.network.BuyListingPacket;
import com.dramerel.mashop.network.CancelListingPacket;
import com.dramerel.mashop.network.ClaimSettlementPacket;
import com.dramerel.mashop.network.ModNetworking;
import com.dramerel.mashop.network.RegisterListingPacket;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

class MaShopLoadTest {
    @Test
    void loadsThroughTheLauncherAsForgeDoes() {
        StandInGame game = game("op join op");
        ServerPlayer op = game.player("op");

        // Counting the tabs that contain the registrar catches it being registered into more than
        // one tab; the next line then pins which tab it is in and that nothing else was added
        // there.
        assertEquals(1, StandInGame.TAB_CONTENTS.values().stream().filter(items -> items.contains(ModItems.REGISTRAR.get())).count());
        assertEquals(List.of(ModItems.REGISTRAR.get()), StandInGame.TAB_CONTENTS.get(CreativeModeTabs.f_256869_));
        assertEquals(Set.of(RegisterListingPacket.class, BuyListingPacket.class, CancelListingPacket.class, ClaimSettlementPacket.class),
                ModNetworking.CHANNEL.messageTypes());

        Inventory inventory = op.m_150109_();
        // The menus are built directly, with container ids 1 and 2, so the binding from menu to
        // screen is tested without opening anything through the server.
        assertInstanceOf(RegistrarScreen.class, MenuScreens.create(new RegistrarMenu(1, inventory), inventory, Component.m_237119_()));
        assertInstanceOf(ShopScreen.class, MenuScreens.create(new ShopMenu(2, inventory), inventory, Component.m_237119_()));

        play(game, "op cmd /shop");
        assertInstanceOf(ShopScreen.class, op.client.screen);
        // A fresh server has no listings, so clear reports the empty case instead of a count.
        play(game, "op cmd /mashop clear");
        assertEquals("There are no listings to clear.", lastChat(op));
    }
}
