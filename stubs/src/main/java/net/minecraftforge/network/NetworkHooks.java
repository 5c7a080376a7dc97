// Stand-in for Forge's NetworkHooks (host not served here): the server builds the menu and writes the
// extra data; the client builds its own menu from that buffer through the menu type, then the screen.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buffer -> {
        });
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null) {
            player.m_6915_();
        }
        int containerId = player.nextContainerId();
        AbstractContainerMenu menu = provider.createMenu(containerId, player.m_150109_(), player);
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        // No size check is made here; Forge refuses extra data over 32600 bytes.
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;

        AbstractContainerMenu clientMenu = menu.getType().create(containerId, player.m_150109_(), extraData);
        player.client.setScreen(MenuScreens.create(clientMenu, player.m_150109_(), provider.getDisplayName()));
        menu.remote = clientMenu;
        menu.m_38946_();
    }
}
