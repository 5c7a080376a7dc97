/*
 * Defines the handheld item that opens the listing registration menu.
 */
package com.dramerel.mashop.item;

import com.dramerel.mashop.menu.RegistrarMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class RegistrarItem extends Item {
    public RegistrarItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The sound and the menu happen only on the server and only for a server player, so the
        // client side does nothing here. The null source player makes the sound audible to the
        // user as well.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11897_, SoundSource.PLAYERS, 0.8F, 1.0F);
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, playerInventory, menuPlayer) -> new RegistrarMenu(containerId, playerInventory),
                    Component.m_237115_("screen.mashop.registrar.title")
            ));
        }

        // The held stack is returned unchanged, so using the item consumes nothing. The second
        // argument marks the success as client side only when running on the client.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
