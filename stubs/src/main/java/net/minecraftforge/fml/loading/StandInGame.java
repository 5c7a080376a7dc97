// The stand-in game (host not served here): loads the mod as Forge does, starts a server and plays a
// session script, one action a line: PLAYER VERB ARGS...
package net.minecraftforge.fml.loading;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInGame {
    /** What each creative tab received, by tab key. */
    public static final Map<ResourceKey, List<Item>> TAB_CONTENTS = new LinkedHashMap<>();
    private static boolean loaded;

    public MinecraftServer server;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<String, CompoundTag> savedData = new HashMap<>();

    /** Loads the mod, once a JVM, and starts a fresh server. */
    public StandInGame() {
        loadMods();
        startServer();
    }

    public static void main(String[] args) throws IOException {
        StandInGame game = new StandInGame();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            game.run(line);
        }
    }

    public ServerPlayer player(String name) {
        return players.get(name);
    }

    private static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        IEventBus modBus = IEventBus.create();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Unlike Forge, the subscriber's Dist list and modid are ignored here, so every
            // annotated class is registered.
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                try {
                    type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot construct mod " + mod.value(), e);
                }
                System.out.println("Loaded mod " + mod.value() + " (" + type.getName() + ")");
            }
        }
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.MENU_TYPES));
        modBus.post(new FMLCommonSetupEvent());
        // Client setup always fires here, while Forge fires it only on a physical client.
        modBus.post(new FMLClientSetupEvent());
        for (ResourceKey tab : CreativeModeTabs.TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TAB_CONTENTS.put(tab, event.getEntries());
            System.out.println("Creative tab " + tab + ": " + event.getEntries().stream().map(ForgeRegistries.ITEMS::getKey).toList());
        }
    }

    /** The classes beside META-INF/mods.toml that are not the host's own. */
    private static List<Class<?>> modClasses() {
        try {
            Path root = Path.of(StandInGame.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    if (!name.startsWith("net.minecraft") && !name.startsWith("com.mojang.")) {
                        classes.add(Class.forName(name, false, StandInGame.class.getClassLoader()));
                    }
                }
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot find the mod's classes", e);
        }
    }

    private void startServer() {
        server = new MinecraftServer(savedData);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** Saves each dirty saved data, then a new server starts and the players join it again. */
    private void restart() {
        players.values().forEach(ServerPlayer::m_6915_);
        server.m_129783_().m_8895_().save();
        startServer();
        for (ServerPlayer player : players.values()) {
            player.f_8924_ = server;
            server.m_6846_().add(player);
        }
    }

    public void run(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        System.out.println("> " + line);
        String[] words = line.split(" ", 3);
        String verb = words[1];
        String rest = words.length > 2 ? words[2] : "";
        String[] args = rest.split(" ");
        if (verb.equals("join")) {
            ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.nameUUIDFromBytes(words[0].getBytes()), words[0]), rest.equals("op") ? 2 : 0);
            players.put(words[0], player);
            server.m_6846_().add(player);
            return;
        }
        ServerPlayer player = players.get(words[0]);
        player.client.makeCurrent();
        Screen screen = player.client.screen;
        if (screen == null && List.of("click", "key", "type", "scroll", "close", "shot").contains(verb)) {
            System.out.println("(no screen is open)");
            return;
        }
        switch (verb) {
            case "give" -> player.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(args[0])), Integer.parseInt(args[1])));
            case "select" -> player.m_150109_().selected = Integer.parseInt(args[0]);
            case "use" -> player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
            case "cmd" -> command(player, rest.substring(1));
            case "click" -> screen.m_6375_(Double.parseDouble(args[0]), Double.parseDouble(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 0);
            case "key" -> screen.m_7933_(Integer.parseInt(args[0]), 0, 0);
            case "type" -> rest.chars().forEach(c -> screen.m_5534_((char) c, 0));
            case "scroll" -> screen.m_6050_(0, 0, Double.parseDouble(args[0]));
            case "close" -> screen.onClose();
            case "shot" -> shot(screen, args);
            case "inv" -> printInventory(player);
            case "restart" -> restart();
            default -> throw new IllegalArgumentException("Unknown verb: " + line);
        }
        tick();
    }

    private void command(ServerPlayer player, String text) {
        try {
            server.commands.execute(text, new CommandSourceStack(player));
        } catch (IllegalArgumentException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()));
        }
    }

    /** The server keeps each open menu's client copy in step, then every screen ticks. */
    private void tick() {
        for (ServerPlayer player : players.values()) {
            if (player.f_36096_ != null) {
                player.f_36096_.m_38946_();
            }
            if (player.client.screen != null) {
                player.client.screen.tick();
            }
        }
    }

    private static void shot(Screen screen, String[] args) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.WIDTH, Minecraft.HEIGHT);
        int mouseX = args.length > 2 ? Integer.parseInt(args[1]) : -1;
        int mouseY = args.length > 2 ? Integer.parseInt(args[2]) : -1;
        screen.m_88315_(graphics, mouseX, mouseY, 0);
        try {
            File file = new File(args[0]);
            file.getAbsoluteFile().getParentFile().mkdirs();
            ImageIO.write(graphics.image(), "png", file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("Saved " + args[0] + (graphics.tooltip.isEmpty() ? "" : ", tooltip " + graphics.tooltip));
    }

    private static void printInventory(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        List<String> stacks = new ArrayList<>();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (!inventory.m_8020_(slot).m_41619_()) {
                stacks.add(slot + ": " + inventory.m_8020_(slot));
            }
        }
        System.out.println(player.m_36316_().getName() + "'s inventory: " + stacks);
    }
}
