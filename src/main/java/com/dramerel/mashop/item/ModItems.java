/*
 * Registers the mod's one item, a registrar that stacks to 1, under the mashop namespace. register
 * must be given the mod event bus so that the entry is created at registry time.
 */
package com.dramerel.mashop.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "mashop");

    public static final RegistryObject<Item> REGISTRAR = ITEMS.register("registrar",
            () -> new RegistrarItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
