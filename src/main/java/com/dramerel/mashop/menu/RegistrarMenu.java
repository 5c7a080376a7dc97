/*
 * Runs the listing registration screen, made of one sale slot plus the player's 27 main slots and
 * 9 hotbar slots. Menu index 0 is the sale slot, 1 to 27 is the main inventory and 28 to 36 is the
 * hotbar. registerListing turns the sale slot's item and a cleaned price list into a saved
 * listing, then empties the slot. Closing the menu returns any item still in the slot to the
 * player.
 */
package com.dramerel.mashop.menu;

import com.dramerel.mashop.data.MaShopSavedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class RegistrarMenu extends AbstractContainerMenu {
    private static final int SALE_SLOT_INDEX = 0;
    private static final int PLAYER_INVENTORY_START = 1;
    /**
     * End bounds are exclusive, so the main inventory covers menu indices 1 to 27 and the hotbar
     * covers 28 to 36.
     */
    private static final int PLAYER_INVENTORY_END = 28;
    private static final int HOTBAR_START = 28;
    private static final int HOTBAR_END = 37;
    /**
     * At most four price stacks are kept from the incoming list; later entries are ignored.
     */
    private static final int MAX_PRICE_COUNT = 4;

    private final Container saleContainer;

    public RegistrarMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(1));
    }

    private RegistrarMenu(int containerId, Inventory playerInventory, Container saleContainer) {
        super(ModMenuTypes.REGISTRAR_MENU.get(), containerId);
        this.saleContainer = saleContainer;

        // The sale slot is added first so that it gets menu index 0, matching SALE_SLOT_INDEX.
        this.m_38897_(new Slot(this.saleContainer, 0, 22, 35));

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // The main rows use inventory indices 9 to 35. For example, row 1, column 2 maps
                // to 2 + 9 + 9 = 20 and is drawn at x 44, y 102.
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }

        for (int column = 0; column < 9; ++column) {
            // The hotbar uses inventory indices 0 to 8 on its own row at y 142.
            this.m_38897_(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }

    public boolean hasSaleItem() {
        return !this.saleContainer.m_8020_(0).m_41619_();
    }

    /**
     * Returns silently, with nothing saved, when the sale slot is empty or no price entry survives
     * sanitizePriceStacks.
     */
    public void registerListing(ServerPlayer player, List<ItemStack> rawPriceStacks) {
        ItemStack saleStack = this.saleContainer.m_8020_(0);
        if (saleStack.m_41619_()) {
            return;
        }

        List<ItemStack> priceStacks = sanitizePriceStacks(rawPriceStacks);
        if (priceStacks.isEmpty()) {
            return;
        }

        // The sale stack is copied before the slot is cleared, so the saved listing keeps the
        // items and the menu no longer holds them.
        ItemStack savedSaleStack = saleStack.m_41777_();
        MaShopSavedData.get(player.m_284548_()).addListing(
                player.m_20148_(),
                player.m_36316_().getName(),
                savedSaleStack,
                priceStacks
        );
        this.saleContainer.m_6836_(0, ItemStack.f_41583_);
        // Sends the emptied sale slot to the client.
        this.m_38946_();

        player.m_213846_(Component.m_237110_("message.mashop.register_success",
                savedSaleStack.m_41786_(), savedSaleStack.m_41613_()));
        player.m_6915_();
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack copiedStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            copiedStack = slotStack.m_41777_();
            if (index == SALE_SLOT_INDEX) {
                if (!this.m_38903_(slotStack, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                    return ItemStack.f_41583_;
                }
            } else if (index >= PLAYER_INVENTORY_START && index < HOTBAR_END) {
                if (!this.m_38903_(slotStack, SALE_SLOT_INDEX, PLAYER_INVENTORY_START, false)) {
                    return ItemStack.f_41583_;
                }
            } else {
                return ItemStack.f_41583_;
            }

            if (slotStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return copiedStack;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Items left in the sale slot go back to the player on close, so an item that was never
        // registered is not lost.
        this.m_150411_(player, this.saleContainer);
    }

    /**
     * Skips empty entries and counts outside 1 to the item's max stack size, copies the rest, and
     * stops after four kept entries. For example, entries with counts 0, 70 (max 64) and 5 yield
     * only the stack of 5.
     */
    private List<ItemStack> sanitizePriceStacks(List<ItemStack> rawPriceStacks) {
        List<ItemStack> priceStacks = new ArrayList<>();
        for (ItemStack rawPriceStack : rawPriceStacks) {
            if (priceStacks.size() >= MAX_PRICE_COUNT) {
                break;
            }
            if (rawPriceStack.m_41619_()) {
                continue;
            }

            int count = rawPriceStack.m_41613_();
            int maxStackSize = rawPriceStack.m_41741_();
            if (count < 1 || count > maxStackSize) {
                continue;
            }

            ItemStack priceStack = rawPriceStack.m_41777_();
            priceStack.m_41764_(count);
            priceStacks.add(priceStack);
        }
        return priceStacks;
    }
}
