// Stand-in for Minecraft's AbstractContainerMenu (host not served here): slots, moving stacks between
// them, giving a container back on close, and keeping the client's copy of the menu in step.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> menuType;
    /** The client's copy of this server menu, set when the screen opens. */
    public AbstractContainerMenu remote;

    /**
     * containerId is not kept here, unlike Minecraft, which stores it on the menu.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public void m_6877_(Player player) {
    }

    /** Tops up matching stacks in [start, end), then fills the first empty slot; reverse walks from the end. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int step = 0; step < end - start && !stack.m_41619_(); step++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - step : start + step);
                ItemStack held = slot.m_7993_();
                // No slot is asked whether it may take the stack, unlike Minecraft's version of
                // this move.
                boolean fits = pass == 0 ? !held.m_41619_() && ItemStack.m_150942_(held, stack) : held.m_41619_();
                int count = Math.min(stack.m_41613_(), stack.m_41741_() - held.m_41613_());
                if (fits && count > 0) {
                    slot.m_5852_(stack.m_255036_(held.m_41613_() + count));
                    stack.m_41774_(count);
                    moved = true;
                }
            }
        }
        return moved;
    }

    public void m_38946_() {
        if (remote != null) {
            for (int index = 0; index < f_38839_.size(); index++) {
                remote.f_38839_.get(index).m_5852_(f_38839_.get(index).m_7993_().m_41777_());
            }
        }
    }

    /** Gives each stack back to the player, dropping what does not fit. */
    protected void m_150411_(Player player, Container container) {
        for (int index = 0; index < container.getContainerSize(); index++) {
            ItemStack stack = container.m_8020_(index);
            container.m_6836_(index, ItemStack.f_41583_);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }
}
