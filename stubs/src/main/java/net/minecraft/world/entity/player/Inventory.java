// Stand-in for Minecraft's player Inventory (host not served here): 36 main slots (0-8 the hotbar), then
// four armour slots and the offhand; add tops up matching stacks, then fills empty slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 40;

    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) {
        super(41);
        this.f_35978_ = player;
    }

    /** Shrinks the given stack by what it placed; true when all of it fitted. */
    public boolean m_36054_(ItemStack stack) {
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            ItemStack held = m_8020_(slot);
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                if (moved > 0) {
                    held.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            if (m_8020_(slot).m_41619_()) {
                m_6836_(slot, stack.m_255036_(Math.min(stack.m_41613_(), stack.m_41741_())));
                stack.m_41774_(m_8020_(slot).m_41613_());
            }
        }
        // An empty stack gives true here, unlike Minecraft, which gives false.
        return stack.m_41619_();
    }
}
