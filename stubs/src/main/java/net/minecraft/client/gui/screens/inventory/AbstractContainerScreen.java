// Stand-in for Minecraft's AbstractContainerScreen (host not served here): a centred panel over a menu.
// A left click on a slot does what a shift-click does: quickMoveStack on the server's menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_ = f_97727_ - 94;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected final Component f_169604_ = Component.m_237115_("container.inventory");

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        // Every slot is drawn, inactive ones included, whereas Minecraft draws only slots whose
        // isActive is true.
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                guiGraphics.m_280480_(stack, slot.x, slot.y);
                if (stack.m_41613_() > 1) {
                    guiGraphics.m_280056_(f_96547_, String.valueOf(stack.m_41613_()), slot.x + 17 - f_96547_.m_92895_(String.valueOf(stack.m_41613_())), slot.y + 9, 0xFFFFFF, true);
                }
            }
        }
        Slot hovered = slotAt(mouseX, mouseY);
        if (hovered != null) {
            guiGraphics.m_280509_(hovered.x, hovered.y, hovered.x + 16, hovered.y + 16, 0x80FFFFFF);
        }
        m_280003_(guiGraphics, mouseX, mouseY);
        guiGraphics.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Slot hovered = slotAt(mouseX, mouseY);
        // Minecraft also requires an empty carried stack before it shows a slot tooltip.
        if (hovered != null && hovered.m_6657_()) {
            guiGraphics.m_280153_(f_96547_, hovered.m_7993_(), mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = slotAt(mouseX, mouseY);
        if (slot == null) {
            return false;
        }
        // Only a left click acts, and any other button on a slot is consumed without effect,
        // whereas Minecraft, for example, picks up half a stack on a right click.
        if (button == 0) {
            ServerPlayer player = (ServerPlayer) f_96541_.f_91074_;
            player.f_36096_.m_7648_(player, f_97732_.f_38839_.indexOf(slot));
            player.f_36096_.m_38946_();
        }
        return true;
    }

    protected void m_181908_() {
    }

    @Override
    public void tick() {
        m_181908_();
    }

    /** Closing the screen closes the menu on the server. */
    @Override
    public void onClose() {
        ((ServerPlayer) f_96541_.f_91074_).m_6915_();
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.x;
            double y = mouseY - f_97736_ - slot.y;
            if (x >= 0 && y >= 0 && x < 16 && y < 16) {
                return slot;
            }
        }
        return null;
    }
}
