/*
 * Keeps, per seller UUID, a list of item stacks waiting to be handed back. Incoming stacks are
 * merged into stored ones, and the whole map is saved to and loaded from NBT. get returns a new
 * list built by copyNonEmptyStacks instead of the stored list. remove takes a stack out by index
 * only after comparing it with the stack the caller expects, so a stale view cannot take a
 * different stack. A seller's entry is dropped once its list is empty, and empty lists are also
 * left out when saving and loading.
 */
package com.dramerel.mashop.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SettlementStorage {
    private final Map<UUID, List<ItemStack>> settlementStacks = new LinkedHashMap<>();

    /**
     * An empty input returns before computeIfAbsent, so no empty seller entry is created for it.
     */
    public void add(UUID sellerUuid, List<ItemStack> stacks) {
        if (stacks.isEmpty()) {
            return;
        }

        List<ItemStack> storedStacks = settlementStacks.computeIfAbsent(sellerUuid, ignored -> new ArrayList<>());
        for (ItemStack stack : stacks) {
            addStack(storedStacks, stack);
        }
    }

    public List<ItemStack> get(UUID sellerUuid) {
        List<ItemStack> stacks = settlementStacks.get(sellerUuid);
        if (stacks == null) {
            return List.of();
        }

        return copyNonEmptyStacks(stacks);
    }

    public ItemStack remove(UUID sellerUuid, int stackIndex, ItemStack expectedStack) {
        List<ItemStack> stacks = settlementStacks.get(sellerUuid);
        // Unknown sellers and out-of-range indexes return ItemStack.f_41583_ without changing
        // anything.
        if (stacks == null || stackIndex < 0 || stackIndex >= stacks.size()) {
            return ItemStack.f_41583_;
        }

        ItemStack storedStack = stacks.get(stackIndex);
        // A stored stack that fails the m_41619_ check is pruned instead of handed out; later
        // indexes shift down by one, so a caller's next index may no longer line up.
        if (storedStack.m_41619_()) {
            stacks.remove(stackIndex);
            if (stacks.isEmpty()) {
                settlementStacks.remove(sellerUuid);
            }
            return ItemStack.f_41583_;
        }

        // Only hand out the stack if it still matches what the caller expects.
        if (expectedStack.m_41619_()
                || !ItemStack.m_150942_(storedStack, expectedStack)
                || storedStack.m_41613_() != expectedStack.m_41613_()) {
            return ItemStack.f_41583_;
        }

        // Removing by index shifts later stacks down, and the seller entry is dropped when this
        // was its last stack, so get then returns List.of().
        ItemStack removedStack = stacks.remove(stackIndex).m_41777_();
        if (stacks.isEmpty()) {
            settlementStacks.remove(sellerUuid);
        }
        return removedStack;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag sellerListTag = new ListTag();

        for (Map.Entry<UUID, List<ItemStack>> entry : settlementStacks.entrySet()) {
            // Stacks failing m_41619_ are filtered before writing, and a seller left with none
            // gets no tag, so empty entries don't survive a save.
            List<ItemStack> stacks = copyNonEmptyStacks(entry.getValue());
            if (stacks.isEmpty()) {
                continue;
            }

            CompoundTag sellerTag = new CompoundTag();
            sellerTag.m_128362_("SellerUuid", entry.getKey());

            ListTag stackListTag = new ListTag();
            for (ItemStack stack : stacks) {
                stackListTag.add(stack.m_41739_(new CompoundTag()));
            }

            sellerTag.m_128365_("Stacks", stackListTag);
            sellerListTag.add(sellerTag);
        }

        tag.m_128365_("Sellers", sellerListTag);
        return tag;
    }

    public static SettlementStorage load(CompoundTag tag) {
        SettlementStorage storage = new SettlementStorage();
        ListTag sellerListTag = tag.m_128437_("Sellers", 10);

        for (int sellerIndex = 0; sellerIndex < sellerListTag.size(); sellerIndex++) {
            CompoundTag sellerTag = sellerListTag.m_128728_(sellerIndex);
            // Entries without a SellerUuid are skipped, and a seller whose stacks all fail the
            // m_41619_ check after reading is not added.
            if (!sellerTag.m_128403_("SellerUuid")) {
                continue;
            }

            UUID sellerUuid = sellerTag.m_128342_("SellerUuid");
            ListTag stackListTag = sellerTag.m_128437_("Stacks", 10);
            List<ItemStack> stacks = new ArrayList<>();

            for (int stackIndex = 0; stackIndex < stackListTag.size(); stackIndex++) {
                ItemStack stack = ItemStack.m_41712_(stackListTag.m_128728_(stackIndex));
                if (!stack.m_41619_()) {
                    stacks.add(stack);
                }
            }

            if (!stacks.isEmpty()) {
                storage.settlementStacks.put(sellerUuid, copyNonEmptyStacks(stacks));
            }
        }

        return storage;
    }

    private void addStack(List<ItemStack> storedStacks, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }

        ItemStack remainingStack = stack.m_41777_();

        // Top up existing matching stacks first, then append the rest in max-size chunks.
        for (ItemStack storedStack : storedStacks) {
            if (remainingStack.m_41619_()) {
                return;
            }
            if (!ItemStack.m_150942_(storedStack, remainingStack)) {
                continue;
            }

            // moveCount is the room left in the matching stored stack, capped by what remains;
            // e.g. 40 stored with a limit of 64 and 30 incoming moves 24 and leaves 6 to append. A
            // full stored stack gives 0 and is skipped.
            int moveCount = Math.min(remainingStack.m_41613_(), storedStack.m_41741_() - storedStack.m_41613_());
            if (moveCount <= 0) {
                continue;
            }

            storedStack.m_41769_(moveCount);
            remainingStack.m_41774_(moveCount);
        }

        // Each pass appends a copy sized to the smaller of the remainder and m_41741_; e.g. 150
        // remaining with a limit of 64 appends stacks of 64, 64 and 22.
        while (!remainingStack.m_41619_()) {
            ItemStack splitStack = remainingStack.m_41777_();
            splitStack.m_41764_(Math.min(remainingStack.m_41613_(), remainingStack.m_41741_()));
            storedStacks.add(splitStack);
            remainingStack.m_41774_(splitStack.m_41613_());
        }
    }

    private static List<ItemStack> copyNonEmptyStacks(List<ItemStack> stacks) {
        List<ItemStack> copiedStacks = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) {
                copiedStacks.add(stack.m_41777_());
            }
        }
        return copiedStacks;
    }
}
