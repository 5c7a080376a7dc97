/*
 * Client-only mod-bus subscriber that, during client setup, binds each of the two mod menu types
 * to the screen class that draws it, so a menu opened from the server shows the matching screen.
 */
package com.dramerel.mashop.client;

import com.dramerel.mashop.MaShop;
import com.dramerel.mashop.client.screen.RegistrarScreen;
import com.dramerel.mashop.client.screen.ShopScreen;
import com.dramerel.mashop.menu.ModMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = MaShop.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MaShopClient {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Screen binding runs on the main thread via enqueueWork.
        event.enqueueWork(() -> {
            // Both menu types must already be registered when this work runs, since .get() is
            // called on them here; each lambda just forwards the menu, inventory and title to the
            // screen constructor.
            MenuScreens.m_96206_(
                    ModMenuTypes.REGISTRAR_MENU.get(),
                    (menu, inventory, title) -> new RegistrarScreen(menu, inventory, title)
            );
            MenuScreens.m_96206_(
                    ModMenuTypes.SHOP_MENU.get(),
                    (menu, inventory, title) -> new ShopScreen(menu, inventory, title)
            );
        });
    }
}
