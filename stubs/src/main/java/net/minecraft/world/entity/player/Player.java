// Stand-in for Minecraft's Player (host not served here): profile, inventory, hands and the open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    /** The open menu, or null when none is. */
    public AbstractContainerMenu f_36096_;

    public Player(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public UUID m_20148_() {
        return profile.getId();
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT);
    }

    /**
     * The position is fixed at 0.5, 64, 0.5 here; Minecraft gives the entity's place.
     */
    public double m_20185_() {
        return 0.5;
    }

    public double m_20186_() {
        return 64.0;
    }

    public double m_20189_() {
        return 0.5;
    }

    /** The host has no world to drop into: the dropped stack is printed. */
    public void m_36176_(ItemStack stack, boolean traceItem) {
        System.out.println("[drop] " + profile.getName() + " drops " + stack);
    }
}
