/*
 * Registers the registrar and shop menu types under the mashop namespace through a deferred
 * register bound to the given event bus.
 */
package com.dramerel.mashop.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "mashop");

    /**
     * The registrar factory ignores the extra network data, so the client always builds an empty
     * one-slot menu.
     */
    public static final RegistryObject<MenuType<RegistrarMenu>> REGISTRAR_MENU =
            MENU_TYPES.register("registrar",
                    () -> IForgeMenuType.create((containerId, playerInventory, extraData) ->
                            new RegistrarMenu(containerId, playerInventory)));

    /**
     * The shop type uses ShopMenu's buffer-reading constructor, so the server must write the shop
     * data with ShopMenu.writeShopData when it opens this menu.
     */
    public static final RegistryObject<MenuType<ShopMenu>> SHOP_MENU =
            MENU_TYPES.register("shop",
                    () -> IForgeMenuType.create(ShopMenu::new));

    public static void register(IEventBus eventBus) {
        MENU_TYPES.register(eventBus);
    }
}
