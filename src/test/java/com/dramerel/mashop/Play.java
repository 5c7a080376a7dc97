package com.dramerel.mashop;

import com.dramerel.mashop.data.MaShopSavedData;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Drives the stand-in game the way a session script does. Click positions are in the 320x240 window,
 * where the 176x166 panel's top-left lies at (72, 37).
 */
public final class Play {
    private Play() {
    }

    /** A fresh server; each line is "PLAYER VERB ARGS", and "|" chains verbs for the same player. */
    public static StandInGame game(String... lines) {
        StandInGame game = new StandInGame();
        play(game, lines);
        return game;
    }

    public static void play(StandInGame game, String... lines) {
        for (String line : lines) {
            // The player is everything before the first space; a line with no space makes
            // substring throw.
            String player = line.substring(0, line.indexOf(' '));
            // Each "|"-separated verb gets the same player prefixed, e.g. "bob give minecraft:egg
            // 1|use" runs "bob give minecraft:egg 1" and then "bob use".
            for (String action : line.substring(player.length() + 1).split("\\|")) {
                game.run(player + " " + action);
            }
        }
    }

    public static MaShopSavedData data(StandInGame game) {
        return MaShopSavedData.get(game.server.m_129783_());
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    /** Lists through the saved data directly; returns the listing id. */
    public static String listed(StandInGame game, String seller, ItemStack sale, ItemStack... prices) {
        return data(game).addListing(game.player(seller).m_20148_(), seller, sale, List.of(prices)).getListingId();
    }

    /** How many of the item the player's main inventory holds. */
    public static int count(ServerPlayer player, String id) {
        int total = 0;
        // Slots 0 to 35 only, so armour and offhand slots are never counted.
        for (int slot = 0; slot < 36; slot++) {
            ItemStack held = player.m_150109_().m_8020_(slot);
            if (ItemStack.m_150942_(held, stack(id, 1))) {
                total += held.m_41613_();
            }
        }
        return total;
    }

    public static String lastChat(ServerPlayer player) {
        // An empty string when nothing was said yet, so callers compare without a null check.
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1);
    }
}
