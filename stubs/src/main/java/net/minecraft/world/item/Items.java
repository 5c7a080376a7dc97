// Stand-in for Minecraft's Items (host not served here): air, the player head and a handful of plain
// items with stack sizes 64, 16 and 1, registered under minecraft: ids so there is something to trade.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", 64);
    public static final Item f_42680_ = register("player_head", 64);

    static {
        register("stone", 64);
        register("diamond", 64);
        register("emerald", 64);
        register("iron_ingot", 64);
        register("gold_ingot", 64);
        register("bread", 64);
        register("ender_pearl", 16);
        register("egg", 16);
        register("diamond_sword", 1);
    }

    private static Item register(String path, int maxStackSize) {
        Item item = new Item(new Item.Properties().m_41487_(maxStackSize));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
