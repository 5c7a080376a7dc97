/*
 * Mod entry point: the constructor registers the item and menu registries on the mod event bus. It
 * then adds listeners for common setup and creative-tab filling. Finally it registers this
 * instance on the Forge bus so its @SubscribeEvent methods receive command registration and server
 * start. Networking registration is not run in the constructor; it is queued as work inside common
 * setup.
 */
package com.dramerel.mashop;

import com.dramerel.mashop.command.ShopCommands;
import com.dramerel.mashop.item.ModItems;
import com.dramerel.mashop.menu.ModMenuTypes;
import com.dramerel.mashop.network.ModNetworking;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MaShop.MODID)
public class MaShop {
    public static final String MODID = "mashop";
    private static final Logger LOGGER = LogUtils.getLogger();

    public MaShop(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        ModItems.register(modEventBus);
        ModMenuTypes.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addCreativeTabItems);
        // Needed for the annotated instance methods below; without it, ShopCommands.register is
        // never called and neither /shop nor /mashop exists.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(ModNetworking::register);
        LOGGER.info("MaShop common setup complete.");
    }

    private void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // Only the tab matching CreativeModeTabs.f_256869_ receives the registrar item; every
        // other tab passes through untouched.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(ModItems.REGISTRAR.get());
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ShopCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("MaShop server starting.");
    }
}
