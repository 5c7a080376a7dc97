/*
 * Screen for a registrar menu where the player puts a sale item in a real menu slot and builds up
 * to four price stacks locally before sending them to the server. It has two modes switched by
 * priceSelectOpen. The normal view draws the menu, a 2x2 price grid and the inventory slot
 * backgrounds. The picker view replaces the whole panel with a searchable, scrollable 9x6 grid of
 * every registry item except Items.f_41852_. Left-clicking a price slot opens the picker for that
 * slot, clicking an item opens a quantity window on top, and confirming writes the stack into the
 * slot and returns to the normal view. Rendering, clicks, scrolling and keys all branch on
 * priceSelectOpen and quantitySelectOpen, so the innermost open layer takes input first, and the
 * register button sends all four stacks in a RegisterListingPacket.
 */
package com.dramerel.mashop.client.screen;

import com.dramerel.mashop.menu.RegistrarMenu;
import com.dramerel.mashop.network.ModNetworking;
import com.dramerel.mashop.network.RegisterListingPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * 등록대 아이템 등록을 위한 직접 구현 화면입니다.
 * <p>
 * 판매 아이템은 실제 메뉴 슬롯으로 유지하고, 가격 아이템은 클라이언트 화면 안에서
 * 가격을 바로 선택할 수 있도록 화면 상태로 관리합니다. 가격 선택 중에는 기존 인벤토리를 덮는 별도 화면으로
 * 전환하여 아이템을 고릅니다.
 * </p>
 */
public class RegistrarScreen extends AbstractContainerScreen<RegistrarMenu> {

    private static final int BACKGROUND_COLOR = 0xFFC6C6C6;
    private static final int BORDER_COLOR = 0xFF373737;
    private static final int SLOT_COLOR = 0xFF8B8B8B;
    private static final int TEXT_COLOR = 0xFF404040;
    private static final int BUTTON_HOVER_COLOR = 0xFF9E9E9E;
    private static final int BUTTON_IDLE_COLOR = 0xFF7A7A7A;
    private static final int MODAL_BACKGROUND_COLOR = 0xFFE0E0E0;

    /**
     * All positions below are offsets from the panel origin (f_97735_, f_97736_), which every draw
     * and hit test adds before use.
     */
    private static final int SALE_SLOT_X = 22;
    private static final int SALE_SLOT_Y = 35;
    private static final int PRICE_SLOT_FIRST_X = 114;
    private static final int PRICE_SLOT_FIRST_Y = 35;
    private static final int PRICE_SLOT_GAP = 18;
    private static final int SLOT_SIZE = 16;
    /**
     * Spans the 2-wide price grid from the left edge of the first slot to the right edge of the
     * second: 18 * 2 - 2 = 34, i.e. 114..148, two 16px slots with a 2px gap.
     */
    private static final int PRICE_SLOT_GROUP_WIDTH = PRICE_SLOT_GAP * 2 - 2;
    private static final int REGISTER_BUTTON_WIDTH = 42;
    private static final int REGISTER_BUTTON_HEIGHT = 20;

    private static final int PLAYER_INVENTORY_X = 8;
    private static final int PLAYER_INVENTORY_Y = 84;
    private static final int HOTBAR_Y = 142;

    /**
     * Must equal the length of priceStacks, since it bounds selectedPriceSlotIndex before any
     * array write.
     */
    private static final int PRICE_SLOT_COUNT = 4;
    private static final int PRICE_SELECT_COLUMNS = 9;
    private static final int PRICE_SELECT_VISIBLE_ROWS = 6;
    private static final int PRICE_SELECT_SLOT_GAP = 18;
    private static final int PRICE_SELECT_FIRST_X = 7;
    /**
     * The grid starts below the title row and the search box (y 14..28), so 6 rows at an 18px
     * pitch end at 28 + 5 * 18 + 16 = 134, above the back button at 141.
     */
    private static final int PRICE_SELECT_FIRST_Y = 28;
    /**
     * 67 centres the 42px back button in the 176px panel: (176 - 42) / 2 = 67.
     */
    private static final int PRICE_SELECT_BACK_X = 67;
    private static final int PRICE_SELECT_BACK_Y = 141;
    private static final int PRICE_SELECT_BACK_WIDTH = 42;
    private static final int PRICE_SELECT_BACK_HEIGHT = 20;
    private static final int PRICE_SEARCH_WIDTH = 68;
    private static final int PRICE_SEARCH_HEIGHT = 14;
    private static final int PRICE_SEARCH_RIGHT_MARGIN = 8;
    private static final int PRICE_SEARCH_Y = 14;

    /**
     * The window is centred horizontally by getQuantityWindowX; inside it the left buttons sit at
     * 8, and the right buttons at 64 end at 88, leaving an 8px margin on both sides of the 96px
     * width.
     */
    private static final int QUANTITY_WINDOW_WIDTH = 96;
    private static final int QUANTITY_WINDOW_HEIGHT = 76;
    private static final int QUANTITY_LEFT_BUTTON_X = 8;
    private static final int QUANTITY_RIGHT_BUTTON_X = 64;
    private static final int QUANTITY_ONE_BUTTON_Y = 7;
    private static final int QUANTITY_TEN_BUTTON_Y = 29;
    private static final int QUANTITY_ADJUST_BUTTON_WIDTH = 24;
    private static final int QUANTITY_ADJUST_BUTTON_HEIGHT = 14;
    /**
     * 40 + 16 / 2 = 48 = 96 / 2, so the item icon is centred between the two button columns.
     */
    private static final int QUANTITY_ITEM_X = 40;
    private static final int QUANTITY_ITEM_Y = 6;
    private static final int QUANTITY_COUNT_Y = 32;
    private static final int QUANTITY_CONFIRM_X = 8;
    private static final int QUANTITY_CANCEL_X = 54;
    private static final int QUANTITY_BUTTON_Y = 54;
    private static final int QUANTITY_BUTTON_WIDTH = 34;
    private static final int QUANTITY_BUTTON_HEIGHT = 16;

    /**
     * Price stacks exist only on the client: they are never menu slots, and they reach the server
     * solely through sendRegisterListing; index order is top-left, top-right, bottom-left,
     * bottom-right.
     */
    private final ItemStack[] priceStacks = {
            ItemStack.f_41583_,
            ItemStack.f_41583_,
            ItemStack.f_41583_,
            ItemStack.f_41583_
    };
    /**
     * Built once in the constructor and never changed afterwards; refreshFilteredPriceStacks and
     * clearPriceSearch read it as the full unfiltered source.
     */
    private final List<ItemStack> selectablePriceStacks;
    /**
     * The list actually drawn and hit-tested in the picker; it is rebuilt from
     * selectablePriceStacks whenever the query changes and reset to the full list when the picker
     * opens or closes.
     */
    private final List<ItemStack> filteredSelectablePriceStacks = new ArrayList<>();

    private Button registerButton;
    private EditBox priceSearchBox;
    private boolean priceSelectOpen;
    /**
     * -1 whenever the picker is closed; otherwise the price slot that a confirmed quantity will be
     * written into.
     */
    private int selectedPriceSlotIndex = -1;
    /**
     * Index of the first visible picker row, kept within 0..getMaxPriceSelectScrollRow by
     * clampPriceSelectScrollRow.
     */
    private int priceSelectScrollRow;
    private boolean quantitySelectOpen;
    /**
     * Holds the single-item stack chosen in the picker while the quantity window is open;
     * pendingPriceCount is applied to it only on confirm.
     */
    private ItemStack pendingPriceStack = ItemStack.f_41583_;
    private int pendingPriceCount = 1;

    /**
     * 등록대 메뉴 화면을 생성합니다.
     *
     * @param menu            서버와 동기화되는 등록대 메뉴
     * @param playerInventory 플레이어 인벤토리
     * @param title           화면 제목
     */
    public RegistrarScreen(RegistrarMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These two values are the panel extents that renderBaseBackground fills and that the
        // search box, quantity window and close hint are positioned against.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // 166 - 93 = 73, the y used for the f_169604_ label drawn in m_280003_ just above the
        // inventory rows at 84.
        this.f_97731_ = this.f_97727_ - 93;
        // Every registry item except Items.f_41852_ becomes one stack made by ItemStack::new,
        // sorted by Item::m_5524_; toList() yields an unmodifiable list.
        this.selectablePriceStacks = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> item != Items.f_41852_)
                .sorted(Comparator.comparing(Item::m_5524_))
                .map(ItemStack::new)
                .toList();
        // Starts unfiltered so the picker shows everything before any query is typed.
        this.filteredSelectablePriceStacks.addAll(this.selectablePriceStacks);
    }

    @Override
    protected void m_7856_() {
        // Rebuilds both widgets from the current origin; this can run again on an existing screen,
        // so state such as the search text must be carried over.
        super.m_7856_();
        this.registerButton = new NoShadowButton(
                this.f_97735_ + getRegisterButtonX(),
                this.f_97736_ + 46,
                REGISTER_BUTTON_WIDTH,
                REGISTER_BUTTON_HEIGHT,
                Component.m_237115_("screen.mashop.registrar.register"),
                button -> sendRegisterListing()
        );
        updateRegisterButtonState();
        // A rebuild while the picker is open must keep the register button hidden, matching what
        // openPriceSelect set.
        this.registerButton.f_93624_ = !this.priceSelectOpen;
        m_142416_(this.registerButton);
        // Reads the old box before it is replaced, so the new box can take over its text.
        String previousSearch = this.priceSearchBox == null ? "" : this.priceSearchBox.m_94155_();
        // The search box is deliberately not registered with m_142416_: it is positioned, drawn
        // and fed clicks and keys by hand in the picker-only paths, so it never appears or reacts
        // in the normal view.
        this.priceSearchBox = new EditBox(
                this.f_96547_,
                this.f_97735_ + getPriceSearchBoxX(),
                this.f_97736_ + PRICE_SEARCH_Y,
                PRICE_SEARCH_WIDTH,
                PRICE_SEARCH_HEIGHT,
                Component.m_237115_("screen.mashop.registrar.search")
        );
        this.priceSearchBox.m_94199_(80);
        // Keeps the query across a re-init, so the box still matches the filtered item list.
        this.priceSearchBox.m_94144_(previousSearch);
        updatePriceSearchSuggestion();
        // Typing changes the hint and the filtered list together, so the grid and the box never
        // disagree.
        this.priceSearchBox.m_94151_(searchText -> {
            updatePriceSearchSuggestion();
            refreshFilteredPriceStacks();
        });
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Runs on every call, not only after clicks here, because hasSaleItem depends on the
        // menu's sale slot, which changes through the menu rather than through this screen's
        // handlers.
        updateRegisterButtonState();
        if (this.priceSearchBox != null) {
            this.priceSearchBox.m_94120_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        // While the picker is open this returns before super, so none of the menu's slots or items
        // are drawn and the picker fully covers the normal view.
        if (this.priceSelectOpen) {
            renderPriceSelectScreen(guiGraphics, mouseX, mouseY);
            // Only one tooltip layer is active: with the quantity window open, hovering the grid
            // behind it must not show item tooltips.
            if (this.quantitySelectOpen) {
                renderQuantitySelectTooltip(guiGraphics, mouseX, mouseY);
            } else {
                renderPriceSelectTooltip(guiGraphics, mouseX, mouseY);
            }
            return;
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);
        renderPriceTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        renderBaseBackground(guiGraphics, x, y);
        renderSlotBackground(guiGraphics, x + SALE_SLOT_X, y + SALE_SLOT_Y);
        // The four price slots sit at (114,35), (132,35), (114,53) and (132,53), matching the hit
        // tests in getPriceSlotIndexAt.
        renderPriceSlotBackground(guiGraphics, x + PRICE_SLOT_FIRST_X, y + PRICE_SLOT_FIRST_Y, 0);
        renderPriceSlotBackground(guiGraphics, x + PRICE_SLOT_FIRST_X + PRICE_SLOT_GAP, y + PRICE_SLOT_FIRST_Y, 1);
        renderPriceSlotBackground(guiGraphics, x + PRICE_SLOT_FIRST_X, y + PRICE_SLOT_FIRST_Y + PRICE_SLOT_GAP, 2);
        renderPriceSlotBackground(guiGraphics, x + PRICE_SLOT_FIRST_X + PRICE_SLOT_GAP, y + PRICE_SLOT_FIRST_Y + PRICE_SLOT_GAP, 3);
        renderPlayerInventorySlots(guiGraphics, x, y);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, TEXT_COLOR, false);
        Component closeText = Component.m_237115_("screen.mashop.registrar.esc_to_close");
        // Right-aligns the close hint 8px from the panel edge: a 40px-wide text starts at 176 - 8
        // - 40 = 128.
        guiGraphics.m_280614_(this.f_96547_, closeText, this.f_97726_ - 8 - this.f_96547_.m_92852_(closeText), this.f_97729_, TEXT_COLOR, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, TEXT_COLOR, false);
        drawCenteredStringNoShadow(guiGraphics, Component.m_237115_("screen.mashop.registrar.sale_item"), 30, 22, TEXT_COLOR);
        // Centres the price label over the 2x2 group at 114 + 34 / 2 = 131.
        drawCenteredStringNoShadow(guiGraphics, Component.m_237115_("screen.mashop.registrar.price"), PRICE_SLOT_FIRST_X + PRICE_SLOT_GROUP_WIDTH / 2, 22, TEXT_COLOR);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The picker takes every click, so nothing reaches the menu slots hidden underneath it.
        if (this.priceSelectOpen) {
            return mouseClickedPriceSelect(mouseX, mouseY, button);
        }

        int clickedPriceSlot = getPriceSlotIndexAt(mouseX, mouseY);
        // Price slots are handled here and never passed to super; right-click empties the slot,
        // left-click opens the picker for it, and any other button is consumed without effect.
        if (clickedPriceSlot >= 0) {
            if (button == 1) {
                this.priceStacks[clickedPriceSlot] = ItemStack.f_41583_;
                // Emptying the last non-empty price slot must disable the register button
                // immediately.
                updateRegisterButtonState();
                return true;
            }
            if (button == 0) {
                openPriceSelect(clickedPriceSlot);
                return true;
            }
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (this.priceSelectOpen) {
            // The quantity window swallows scrolling so the grid behind it cannot move.
            if (this.quantitySelectOpen) {
                return true;
            }
            // Positive delta scrolls up one row and negative scrolls down; the clamp then keeps
            // the row between 0 and the last full page.
            if (delta > 0) {
                this.priceSelectScrollRow--;
            } else if (delta < 0) {
                this.priceSelectScrollRow++;
            }
            clampPriceSelectScrollRow();
            return true;
        }

        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.priceSelectOpen) {
            // Escape closes the innermost layer first (the quantity window, then the picker)
            // instead of closing the whole container screen.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                if (this.quantitySelectOpen) {
                    closeQuantitySelect();
                } else {
                    closePriceSelect();
                }
                return true;
            }
            // The quantity window blocks typing into the search box even if the box still has
            // focus.
            if (!this.quantitySelectOpen && this.priceSearchBox != null && this.priceSearchBox.m_93696_()) {
                this.priceSearchBox.m_7933_(keyCode, scanCode, modifiers);
                return true;
            }
            // Every key is consumed while the picker is open, so none reaches the superclass
            // handling.
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (this.priceSelectOpen) {
            // Typed characters go to the search box only when it is focused and no quantity window
            // is open; they are consumed either way.
            if (!this.quantitySelectOpen && this.priceSearchBox != null && this.priceSearchBox.m_93696_()) {
                this.priceSearchBox.m_5534_(codePoint, modifiers);
            }
            return true;
        }

        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * 등록대 기본 배경과 테두리를 렌더링합니다.
     */
    private void renderBaseBackground(GuiGraphics guiGraphics, int x, int y) {
        // Fills the panel, then draws four 1px border strips over its top, bottom, left and right
        // edges.
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, BACKGROUND_COLOR);
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + 1, y + this.f_97727_, BORDER_COLOR);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, BORDER_COLOR);
    }

    /**
     * 인벤토리 전체를 대신하는 가격 아이템 선택 화면을 렌더링합니다.
     */
    private void renderPriceSelectScreen(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        // Reuses the normal background so the picker occupies exactly the same 176x166 area.
        renderBaseBackground(guiGraphics, x, y);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.mashop.registrar.select_price_item"), x + 8, y + 8, TEXT_COLOR, false);
        renderPriceSearchBox(guiGraphics, mouseX, mouseY);

        for (int row = 0; row < PRICE_SELECT_VISIBLE_ROWS; row++) {
            for (int column = 0; column < PRICE_SELECT_COLUMNS; column++) {
                int slotX = x + PRICE_SELECT_FIRST_X + column * PRICE_SELECT_SLOT_GAP;
                int slotY = y + PRICE_SELECT_FIRST_Y + row * PRICE_SELECT_SLOT_GAP;
                renderSlotBackground(guiGraphics, slotX, slotY);
                // Returns an empty stack for cells past the end of the filtered list, so the last
                // page shows bare slots.
                ItemStack stack = getPriceSelectStack(row, column);
                if (!stack.m_41619_()) {
                    guiGraphics.m_280480_(stack, slotX, slotY);
                    // Picker entries come from ItemStack::new, so their count is skipped by
                    // renderItemCountNoShadow when it is 1.
                    renderItemCountNoShadow(guiGraphics, stack, slotX, slotY);
                }
            }
        }

        renderPriceSelectBackButton(guiGraphics, mouseX, mouseY);
        // Drawn last so the window covers the grid; its own z translation lifts it above the item
        // counts as well.
        if (this.quantitySelectOpen) {
            renderQuantitySelectWindow(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * 가격 아이템 선택 화면의 검색창을 렌더링합니다.
     */
    private void renderPriceSearchBox(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.priceSearchBox == null) {
            return;
        }
        // The box is moved to the current origin every frame before it is drawn, so it follows the
        // panel if the origin changes.
        this.priceSearchBox.m_252865_(this.f_97735_ + getPriceSearchBoxX());
        this.priceSearchBox.m_253211_(this.f_97736_ + PRICE_SEARCH_Y);
        this.priceSearchBox.m_88315_(guiGraphics, mouseX, mouseY, 0.0F);
    }

    /**
     * 가격을 선택하지 않고 기존 등록 화면으로 돌아가는 뒤로가기 버튼입니다.
     */
    private void renderPriceSelectBackButton(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.f_97735_ + PRICE_SELECT_BACK_X;
        int y = this.f_97736_ + PRICE_SELECT_BACK_Y;
        boolean hovered = isMouseInside(mouseX, mouseY, x, y, PRICE_SELECT_BACK_WIDTH, PRICE_SELECT_BACK_HEIGHT);
        int buttonColor = hovered ? BUTTON_HOVER_COLOR : BUTTON_IDLE_COLOR;
        guiGraphics.m_280509_(x - 1, y - 1, x + PRICE_SELECT_BACK_WIDTH + 1, y + PRICE_SELECT_BACK_HEIGHT + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + PRICE_SELECT_BACK_WIDTH, y + PRICE_SELECT_BACK_HEIGHT, buttonColor);
        drawCenteredStringNoShadow(guiGraphics, Component.m_237115_("screen.mashop.registrar.back"), x + PRICE_SELECT_BACK_WIDTH / 2, y + 6, TEXT_COLOR);
    }

    /**
     * 가격을 확정하기 전에 개수를 조절하는 작은 작업 창입니다.
     */
    private void renderQuantitySelectWindow(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = getQuantityWindowX();
        int y = getQuantityWindowY();
        guiGraphics.m_280168_().m_85836_();
        // Lifts the window to z 300, above the grid's item icons and above the count text that
        // renderItemCountNoShadow draws at z 200.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
        guiGraphics.m_280509_(x - 1, y - 1, x + QUANTITY_WINDOW_WIDTH + 1, y + QUANTITY_WINDOW_HEIGHT + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + QUANTITY_WINDOW_WIDTH, y + QUANTITY_WINDOW_HEIGHT, MODAL_BACKGROUND_COLOR);
        // The +1 and +10 buttons grey out at the stack limit and -1 and -10 at 1; clicks on greyed
        // buttons still reach adjustPendingPriceCount, where the clamp makes them do nothing.
        renderQuantityAdjustButton(guiGraphics, mouseX, mouseY, x + QUANTITY_LEFT_BUTTON_X, y + QUANTITY_ONE_BUTTON_Y, Component.m_237113_("+1"), this.pendingPriceCount < getPendingPriceMaxCount());
        renderQuantityAdjustButton(guiGraphics, mouseX, mouseY, x + QUANTITY_RIGHT_BUTTON_X, y + QUANTITY_ONE_BUTTON_Y, Component.m_237113_("-1"), this.pendingPriceCount > 1);
        if (!this.pendingPriceStack.m_41619_()) {
            // The icon is always shown with count 1 so no count text appears on it; the chosen
            // count is drawn as the number below instead.
            ItemStack displayStack = this.pendingPriceStack.m_255036_(1);
            guiGraphics.m_280480_(displayStack, x + QUANTITY_ITEM_X, y + QUANTITY_ITEM_Y);
        }
        renderQuantityAdjustButton(guiGraphics, mouseX, mouseY, x + QUANTITY_LEFT_BUTTON_X, y + QUANTITY_TEN_BUTTON_Y, Component.m_237113_("+10"), this.pendingPriceCount < getPendingPriceMaxCount());
        renderQuantityAdjustButton(guiGraphics, mouseX, mouseY, x + QUANTITY_RIGHT_BUTTON_X, y + QUANTITY_TEN_BUTTON_Y, Component.m_237113_("-10"), this.pendingPriceCount > 1);
        drawCenteredStringNoShadow(guiGraphics, Component.m_237113_(String.valueOf(this.pendingPriceCount)), x + QUANTITY_WINDOW_WIDTH / 2, y + QUANTITY_COUNT_Y, TEXT_COLOR);
        renderQuantityButton(guiGraphics, mouseX, mouseY, x + QUANTITY_CONFIRM_X, y + QUANTITY_BUTTON_Y, Component.m_237115_("screen.mashop.registrar.confirm"));
        renderQuantityButton(guiGraphics, mouseX, mouseY, x + QUANTITY_CANCEL_X, y + QUANTITY_BUTTON_Y, Component.m_237115_("screen.mashop.registrar.cancel"));
        // Pops the pose pushed above so the z offset does not leak into later drawing such as
        // tooltips.
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * 개수창의 수량 조절 버튼을 렌더링합니다.
     */
    private void renderQuantityAdjustButton(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, Component label, boolean active) {
        // A disabled button never shows hover, and it is drawn in SLOT_COLOR so it reads as inert.
        boolean hovered = active && isMouseInside(mouseX, mouseY, x, y, QUANTITY_ADJUST_BUTTON_WIDTH, QUANTITY_ADJUST_BUTTON_HEIGHT);
        int buttonColor = active ? (hovered ? BUTTON_HOVER_COLOR : BUTTON_IDLE_COLOR) : SLOT_COLOR;
        guiGraphics.m_280509_(x - 1, y - 1, x + QUANTITY_ADJUST_BUTTON_WIDTH + 1, y + QUANTITY_ADJUST_BUTTON_HEIGHT + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + QUANTITY_ADJUST_BUTTON_WIDTH, y + QUANTITY_ADJUST_BUTTON_HEIGHT, buttonColor);
        drawCenteredStringNoShadow(guiGraphics, label, x + QUANTITY_ADJUST_BUTTON_WIDTH / 2, y + 3, TEXT_COLOR);
    }

    /**
     * 개수창 확인/취소 버튼을 렌더링합니다.
     */
    private void renderQuantityButton(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, Component label) {
        boolean hovered = isMouseInside(mouseX, mouseY, x, y, QUANTITY_BUTTON_WIDTH, QUANTITY_BUTTON_HEIGHT);
        int buttonColor = hovered ? BUTTON_HOVER_COLOR : BUTTON_IDLE_COLOR;
        guiGraphics.m_280509_(x - 1, y - 1, x + QUANTITY_BUTTON_WIDTH + 1, y + QUANTITY_BUTTON_HEIGHT + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + QUANTITY_BUTTON_WIDTH, y + QUANTITY_BUTTON_HEIGHT, buttonColor);
        drawCenteredStringNoShadow(guiGraphics, label, x + QUANTITY_BUTTON_WIDTH / 2, y + 4, TEXT_COLOR);
    }

    /**
     * 등록 화면 하단에 플레이어 인벤토리와 핫바 슬롯 배경을 표시합니다.
     */
    private void renderPlayerInventorySlots(GuiGraphics guiGraphics, int x, int y) {
        // Three rows of nine at y 84, 102 and 120; spacing reuses PRICE_SELECT_SLOT_GAP because
        // both grids use the same 18px pitch.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                renderSlotBackground(guiGraphics, x + PLAYER_INVENTORY_X + column * PRICE_SELECT_SLOT_GAP, y + PLAYER_INVENTORY_Y + row * PRICE_SELECT_SLOT_GAP);
            }
        }

        for (int column = 0; column < 9; column++) {
            // The hotbar sits at 142, four pixels below where a fourth row at 138 would fall,
            // leaving a visual gap.
            renderSlotBackground(guiGraphics, x + PLAYER_INVENTORY_X + column * PRICE_SELECT_SLOT_GAP, y + HOTBAR_Y);
        }
    }

    /**
     * 1px 테두리를 두른 슬롯 배경을 렌더링합니다.
     */
    private void renderSlotBackground(GuiGraphics guiGraphics, int x, int y) {
        // The border rectangle is 18x18 and the fill covers its inner 16x16, leaving a 1px border
        // on every side.
        guiGraphics.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_COLOR);
    }

    /**
     * 가격 슬롯 배경과 현재 담긴 가격 아이템을 렌더링합니다.
     */
    private void renderPriceSlotBackground(GuiGraphics guiGraphics, int x, int y, int priceSlotIndex) {
        renderSlotBackground(guiGraphics, x, y);
        // Only draws the client-side stack; empty slots stay bare.
        ItemStack stack = this.priceStacks[priceSlotIndex];
        if (!stack.m_41619_()) {
            guiGraphics.m_280480_(stack, x, y);
            renderItemCountNoShadow(guiGraphics, stack, x, y);
        }
    }

    /**
     * 가격 아이템 슬롯 위에 아이템 정보 툴팁을 추가합니다.
     */
    private void renderPriceTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Shares getPriceSlotIndexAt with the click handler, so the tooltip area matches the
        // clickable area exactly.
        int priceSlotIndex = getPriceSlotIndexAt(mouseX, mouseY);
        if (priceSlotIndex < 0) {
            return;
        }
        ItemStack stack = this.priceStacks[priceSlotIndex];
        if (!stack.m_41619_()) {
            guiGraphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
        }
    }

    /**
     * 가격 선택 화면에서 가리킨 아이템의 툴팁을 표시합니다.
     */
    private void renderPriceSelectTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        ItemStack hoveredStack = getPriceSelectStackAt(mouseX, mouseY);
        if (!hoveredStack.m_41619_()) {
            guiGraphics.m_280153_(this.f_96547_, hoveredStack, mouseX, mouseY);
        }
    }

    /**
     * 개수 선택창에서 선택한 단일 1개 아이템의 이름 툴팁을 추가합니다.
     */
    private void renderQuantitySelectTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.pendingPriceStack.m_41619_()) {
            return;
        }
        int itemX = getQuantityWindowX() + QUANTITY_ITEM_X;
        int itemY = getQuantityWindowY() + QUANTITY_ITEM_Y;
        // The tooltip shows only over the 16x16 icon, not over the rest of the window.
        if (isMouseInside(mouseX, mouseY, itemX, itemY, SLOT_SIZE, SLOT_SIZE)) {
            guiGraphics.m_280153_(this.f_96547_, this.pendingPriceStack, mouseX, mouseY);
        }
    }

    /**
     * 가격 선택 화면의 좌클릭을 처리합니다.
     */
    private boolean mouseClickedPriceSelect(double mouseX, double mouseY, int button) {
        // Only left clicks act in the picker; all other buttons are consumed without effect.
        if (button != 0) {
            return true;
        }

        if (this.quantitySelectOpen) {
            return mouseClickedQuantitySelect(mouseX, mouseY);
        }

        if (this.priceSearchBox != null) {
            boolean clickedSearchBox = isMouseInsidePriceSearchBox(mouseX, mouseY);
            // Focus follows the click: a click anywhere outside the box unfocuses it, which stops
            // key and char routing to it.
            this.priceSearchBox.m_93692_(clickedSearchBox);
            if (clickedSearchBox) {
                this.priceSearchBox.m_6375_(mouseX, mouseY, button);
                return true;
            }
        }

        int backX = this.f_97735_ + PRICE_SELECT_BACK_X;
        int backY = this.f_97736_ + PRICE_SELECT_BACK_Y;
        if (isMouseInside(mouseX, mouseY, backX, backY, PRICE_SELECT_BACK_WIDTH, PRICE_SELECT_BACK_HEIGHT)) {
            closePriceSelect();
            return true;
        }

        ItemStack selectedStack = getPriceSelectStackAt(mouseX, mouseY);
        // The slot index check stops an out-of-range write in confirmQuantitySelect if the picker
        // were ever open without a target slot.
        if (!selectedStack.m_41619_()
                && this.selectedPriceSlotIndex >= 0
                && this.selectedPriceSlotIndex < PRICE_SLOT_COUNT) {
            openQuantitySelect(selectedStack);
            return true;
        }
        // Clicks on empty space, gaps or empty cells are consumed without effect so they cannot
        // reach hidden slots.
        return true;
    }

    /**
     * 가격 개수 작업창의 좌클릭을 처리합니다.
     */
    private boolean mouseClickedQuantitySelect(double mouseX, double mouseY) {
        int x = getQuantityWindowX();
        int y = getQuantityWindowY();
        // Buttons are tested in a fixed order with half-open rectangles; they do not overlap, so
        // at most one matches.
        if (isMouseInside(mouseX, mouseY, x + QUANTITY_LEFT_BUTTON_X, y + QUANTITY_ONE_BUTTON_Y, QUANTITY_ADJUST_BUTTON_WIDTH, QUANTITY_ADJUST_BUTTON_HEIGHT)) {
            adjustPendingPriceCount(1);
            return true;
        }
        if (isMouseInside(mouseX, mouseY, x + QUANTITY_RIGHT_BUTTON_X, y + QUANTITY_ONE_BUTTON_Y, QUANTITY_ADJUST_BUTTON_WIDTH, QUANTITY_ADJUST_BUTTON_HEIGHT)) {
            adjustPendingPriceCount(-1);
            return true;
        }
        if (isMouseInside(mouseX, mouseY, x + QUANTITY_LEFT_BUTTON_X, y + QUANTITY_TEN_BUTTON_Y, QUANTITY_ADJUST_BUTTON_WIDTH, QUANTITY_ADJUST_BUTTON_HEIGHT)) {
            adjustPendingPriceCount(10);
            return true;
        }
        if (isMouseInside(mouseX, mouseY, x + QUANTITY_RIGHT_BUTTON_X, y + QUANTITY_TEN_BUTTON_Y, QUANTITY_ADJUST_BUTTON_WIDTH, QUANTITY_ADJUST_BUTTON_HEIGHT)) {
            adjustPendingPriceCount(-10);
            return true;
        }
        if (isMouseInside(mouseX, mouseY, x + QUANTITY_CONFIRM_X, y + QUANTITY_BUTTON_Y, QUANTITY_BUTTON_WIDTH, QUANTITY_BUTTON_HEIGHT)) {
            confirmQuantitySelect();
            return true;
        }
        if (isMouseInside(mouseX, mouseY, x + QUANTITY_CANCEL_X, y + QUANTITY_BUTTON_Y, QUANTITY_BUTTON_WIDTH, QUANTITY_BUTTON_HEIGHT)) {
            closeQuantitySelect();
            return true;
        }
        // Clicks outside the window's controls, including on the grid behind it, are consumed so
        // they cannot select another item.
        return true;
    }

    /**
     * 가격 슬롯을 눌렀을 때 가격 선택 화면을 엽니다.
     */
    private void openPriceSelect(int priceSlotIndex) {
        this.priceSelectOpen = true;
        this.selectedPriceSlotIndex = priceSlotIndex;
        // Each opening starts at the top of an unfiltered list, with any stale quantity window
        // closed and the register button hidden.
        this.priceSelectScrollRow = 0;
        clearPriceSearch();
        closeQuantitySelect();
        setRegisterButtonVisible(false);
    }

    /**
     * 가격 선택 화면을 닫고 기존 등록 화면으로 돌아갑니다.
     */
    private void closePriceSelect() {
        this.priceSelectOpen = false;
        // Resetting to -1 keeps selectedPriceSlotIndex meaningful only while the picker is open.
        this.selectedPriceSlotIndex = -1;
        clearPriceSearch();
        closeQuantitySelect();
        setRegisterButtonVisible(true);
    }

    /**
     * 선택한 가격 아이템의 수량을 고르는 작업창을 엽니다.
     */
    private void openQuantitySelect(ItemStack selectedStack) {
        this.quantitySelectOpen = true;
        // Stores the stack produced by m_255036_(1) from the clicked entry; the count starts at 1
        // whatever the picker entry held.
        this.pendingPriceStack = selectedStack.m_255036_(1);
        this.pendingPriceCount = 1;
    }

    /**
     * 가격 개수 작업창을 닫습니다.
     */
    private void closeQuantitySelect() {
        this.quantitySelectOpen = false;
        // Cleared to empty so getPendingPriceMaxCount and the tooltip see no pending item while
        // the window is closed.
        this.pendingPriceStack = ItemStack.f_41583_;
        this.pendingPriceCount = 1;
    }

    /**
     * 수량 작업창의 값을 선택된 가격 슬롯에 반영합니다.
     */
    private void confirmQuantitySelect() {
        if (!this.pendingPriceStack.m_41619_()
                && this.selectedPriceSlotIndex >= 0
                && this.selectedPriceSlotIndex < PRICE_SLOT_COUNT) {
            // Overwrites the target slot with the pending item at the chosen count; a slot that
            // already held a stack is replaced, not merged.
            this.priceStacks[this.selectedPriceSlotIndex] = this.pendingPriceStack.m_255036_(this.pendingPriceCount);
        }
        // Confirming also leaves the picker, so the player goes back to the normal view in one
        // step.
        closePriceSelect();
        updateRegisterButtonState();
    }

    /**
     * 최대 가능 수량까지만 가격 개수를 증감합니다.
     */
    private void adjustPendingPriceCount(int amount) {
        int maxCount = getPendingPriceMaxCount();
        // Clamps to 1..max: with max 64, 60 + 10 gives 64, and 5 - 10 gives 1.
        this.pendingPriceCount = Math.max(1, Math.min(maxCount, this.pendingPriceCount + amount));
    }

    /**
     * 현재 선택한 아이템의 스택 한계값을 반환합니다.
     */
    private int getPendingPriceMaxCount() {
        if (this.pendingPriceStack.m_41619_()) {
            return 1;
        }
        // Uses the limit reported by m_41741_, floored at 1 so the clamp range in
        // adjustPendingPriceCount never inverts.
        return Math.max(1, this.pendingPriceStack.m_41741_());
    }

    private int getQuantityWindowX() {
        // Centres the window horizontally: (176 - 96) / 2 = 40 from the origin.
        return this.f_97735_ + (this.f_97726_ - QUANTITY_WINDOW_WIDTH) / 2;
    }

    private int getQuantityWindowY() {
        // With a height of 76, the window spans y 45..121, over the upper picker rows.
        return this.f_97736_ + 45;
    }

    /**
     * 기본 아이템 등록 버튼의 표시 상태를 갱신합니다.
     */
    private void setRegisterButtonVisible(boolean visible) {
        if (this.registerButton != null) {
            // The visibility change also re-runs the enable check, because enabling depends on
            // priceSelectOpen.
            this.registerButton.f_93624_ = visible;
            updateRegisterButtonState();
        }
    }

    /**
     * 판매 아이템과 최소 하나 이상의 가격 아이템이 있을 때만 등록 버튼을 활성화합니다.
     */
    private void updateRegisterButtonState() {
        if (this.registerButton != null) {
            // All three conditions must hold; for example a sale item with all four price slots
            // empty leaves the button disabled.
            this.registerButton.f_93623_ = !this.priceSelectOpen
                    && this.f_97732_.hasSaleItem()
                    && hasAnyPriceStack();
        }
    }

    /**
     * 가격 슬롯 중 하나라도 아이템이 담겨 있는지 검사합니다.
     */
    private boolean hasAnyPriceStack() {
        // Returns on the first non-empty slot, so one price stack is enough.
        for (ItemStack priceStack : this.priceStacks) {
            if (!priceStack.m_41619_()) {
                return true;
            }
        }
        return false;
    }

    private List<ItemStack> getPriceStackCopies() {
        // Always yields four entries in slot order, built with m_41777_, including empty ones, so
        // the receiver gets each position of the 2x2 grid.
        List<ItemStack> copiedStacks = new ArrayList<>();
        for (ItemStack priceStack : this.priceStacks) {
            copiedStacks.add(priceStack.m_41777_());
        }
        return copiedStacks;
    }

    /**
     * 현재 가격 아이템 목록을 서버 패킷으로 전송합니다.
     */
    private void sendRegisterListing() {
        // Re-evaluates the conditions at press time rather than trusting the enabled flag set on
        // the last refresh.
        updateRegisterButtonState();
        if (this.registerButton == null || !this.registerButton.f_93623_) {
            return;
        }
        // Only the price stacks are sent; the sale item lives in the menu slot on the server side.
        ModNetworking.sendToServer(new RegisterListingPacket(getPriceStackCopies()));
    }

    /**
     * 등록 버튼이 판매 아이템 슬롯과 가격 그룹 사이 중앙에 오도록 위치를 계산합니다.
     */
    private int getRegisterButtonX() {
        int saleSlotCenterX = SALE_SLOT_X + SLOT_SIZE / 2;
        int priceSlotGroupCenterX = PRICE_SLOT_FIRST_X + PRICE_SLOT_GROUP_WIDTH / 2;
        // Midpoint of the sale slot centre (22 + 8 = 30) and the price group centre (114 + 17 =
        // 131) is (30 + 131 + 1) / 2 = 81; subtracting half the width gives 81 - 21 = 60, so the
        // button spans 60..102.
        return (saleSlotCenterX + priceSlotGroupCenterX + 1) / 2 - REGISTER_BUTTON_WIDTH / 2;
    }

    /**
     * 마우스 좌표가 2x2 가격 슬롯 중 어느 슬롯 위에 있는지 판단합니다.
     */
    private int getPriceSlotIndexAt(double mouseX, double mouseY) {
        int x = this.f_97735_ + PRICE_SLOT_FIRST_X;
        int y = this.f_97736_ + PRICE_SLOT_FIRST_Y;
        // Each slot is a half-open 16x16 box, so the 2px gaps between slots return -1 and clicks
        // there fall through to super.
        if (isMouseInside(mouseX, mouseY, x, y, SLOT_SIZE, SLOT_SIZE)) {
            return 0;
        }
        if (isMouseInside(mouseX, mouseY, x + PRICE_SLOT_GAP, y, SLOT_SIZE, SLOT_SIZE)) {
            return 1;
        }
        if (isMouseInside(mouseX, mouseY, x, y + PRICE_SLOT_GAP, SLOT_SIZE, SLOT_SIZE)) {
            return 2;
        }
        if (isMouseInside(mouseX, mouseY, x + PRICE_SLOT_GAP, y + PRICE_SLOT_GAP, SLOT_SIZE, SLOT_SIZE)) {
            return 3;
        }
        return -1;
    }

    /**
     * 마우스 좌표가 가격 선택 화면의 아이템 슬롯 위에 있는지 판단해 해당 아이템 스택을 반환합니다.
     */
    private ItemStack getPriceSelectStackAt(double mouseX, double mouseY) {
        int firstX = this.f_97735_ + PRICE_SELECT_FIRST_X;
        int firstY = this.f_97736_ + PRICE_SELECT_FIRST_Y;
        int relativeX = (int) mouseX - firstX;
        int relativeY = (int) mouseY - firstY;
        // Checked before dividing because integer division truncates toward zero: a relative x of
        // -5 would give column 0 and wrongly hit the first slot.
        if (relativeX < 0 || relativeY < 0) {
            return ItemStack.f_41583_;
        }

        // With a relative point of (40, 20): column 40 / 18 = 2 and row 20 / 18 = 1.
        int column = relativeX / PRICE_SELECT_SLOT_GAP;
        int row = relativeY / PRICE_SELECT_SLOT_GAP;
        if (column < 0 || column >= PRICE_SELECT_COLUMNS || row < 0 || row >= PRICE_SELECT_VISIBLE_ROWS) {
            return ItemStack.f_41583_;
        }

        int slotX = firstX + column * PRICE_SELECT_SLOT_GAP;
        int slotY = firstY + row * PRICE_SELECT_SLOT_GAP;
        // Rejects the 2px gaps: for column 2 the slot spans relative x 36..52, so a relative x of
        // 52 falls between slots and returns empty.
        if (!isMouseInside(mouseX, mouseY, slotX, slotY, SLOT_SIZE, SLOT_SIZE)) {
            return ItemStack.f_41583_;
        }

        return getPriceSelectStack(row, column);
    }

    /**
     * 스크롤 행과 현재 화면에서 보이는 행/열을 기반으로 가격 선택 아이템 스택을 찾습니다.
     */
    private ItemStack getPriceSelectStack(int row, int column) {
        // Maps a visible cell to a list position: with scroll row 2, row 1 and column 3, the index
        // is (2 + 1) * 9 + 3 = 30.
        int index = (this.priceSelectScrollRow + row) * PRICE_SELECT_COLUMNS + column;
        if (index < 0 || index >= this.filteredSelectablePriceStacks.size()) {
            return ItemStack.f_41583_;
        }
        return this.filteredSelectablePriceStacks.get(index);
    }

    /**
     * 가격 선택 화면 스크롤 위치를 표시 가능한 범위 안으로 보정합니다.
     */
    private void clampPriceSelectScrollRow() {
        // The lower bound is applied first, so on a list too short to scroll both checks leave the
        // row at 0.
        int maxScrollRow = getMaxPriceSelectScrollRow();
        if (this.priceSelectScrollRow < 0) {
            this.priceSelectScrollRow = 0;
        }
        if (this.priceSelectScrollRow > maxScrollRow) {
            this.priceSelectScrollRow = maxScrollRow;
        }
    }

    private int getMaxPriceSelectScrollRow() {
        // Rounds up to whole rows: 100 items give (100 + 8) / 9 = 12 rows and a maximum scroll of
        // 12 - 6 = 6; 20 items give 3 rows and a maximum of 0.
        int totalRows = (this.filteredSelectablePriceStacks.size() + PRICE_SELECT_COLUMNS - 1) / PRICE_SELECT_COLUMNS;
        return Math.max(0, totalRows - PRICE_SELECT_VISIBLE_ROWS);
    }

    /**
     * 등록 가능한 모든 아이템 목록을 검색어에 맞게 필터링합니다.
     */
    private void refreshFilteredPriceStacks() {
        // Rebuilds in registry sort order, so filtering keeps the original ordering.
        this.filteredSelectablePriceStacks.clear();
        String query = getPriceSearchQuery();
        if (query.isEmpty()) {
            this.filteredSelectablePriceStacks.addAll(this.selectablePriceStacks);
            // Scroll returns to the top on every query change, so a previous deep scroll cannot
            // leave the view past the end of a shorter result.
            this.priceSelectScrollRow = 0;
            clampPriceSelectScrollRow();
            return;
        }

        // A linear scan over every item on each keystroke, testing three strings per item.
        for (ItemStack stack : this.selectablePriceStacks) {
            if (matchesPriceSearch(stack, query)) {
                this.filteredSelectablePriceStacks.add(stack);
            }
        }
        this.priceSelectScrollRow = 0;
        clampPriceSelectScrollRow();
    }

    /**
     * 아이템 이름, 번역 키, 레지스트리 이름에 검색어가 포함되는지 검사합니다.
     */
    private boolean matchesPriceSearch(ItemStack stack, String query) {
        if (stack.m_41619_()) {
            return false;
        }
        // All three candidates are lowercased with Locale.ROOT to match the query, which
        // getPriceSearchQuery lowercases the same way, so matching ignores case.
        String displayName = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
        if (displayName.contains(query)) {
            return true;
        }
        String descriptionId = stack.m_41778_().toLowerCase(Locale.ROOT);
        if (descriptionId.contains(query)) {
            return true;
        }
        // An item without a registry key cannot match on key, but may already have matched on name
        // or description id above.
        if (ForgeRegistries.ITEMS.getKey(stack.m_41720_()) == null) {
            return false;
        }
        String registryName = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString().toLowerCase(Locale.ROOT);
        return registryName.contains(query);
    }

    private String getPriceSearchQuery() {
        if (this.priceSearchBox == null) {
            return "";
        }
        // Trimmed so leading or trailing spaces alone count as an empty query and show the whole
        // list.
        return this.priceSearchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
    }

    /**
     * 비어 있는 검색창에서만 안내 문구를 보여줍니다.
     */
    private void updatePriceSearchSuggestion() {
        if (this.priceSearchBox == null) {
            return;
        }
        // A null suggestion removes the hint once any text, even a space, is in the box.
        String suggestion = this.priceSearchBox.m_94155_().isEmpty()
                ? Component.m_237115_("screen.mashop.registrar.search").getString()
                : null;
        this.priceSearchBox.m_94167_(suggestion);
    }

    /**
     * 가격 선택 화면을 열거나 닫을 때 검색 상태를 초기화합니다.
     */
    private void clearPriceSearch() {
        if (this.priceSearchBox != null) {
            this.priceSearchBox.m_94144_("");
            updatePriceSearchSuggestion();
            // Unfocusing here means a reopened picker does not route keys to the box until it is
            // clicked again.
            this.priceSearchBox.m_93692_(false);
        }
        // Resets the list directly rather than relying on the text change above to rebuild it.
        this.filteredSelectablePriceStacks.clear();
        this.filteredSelectablePriceStacks.addAll(this.selectablePriceStacks);
        this.priceSelectScrollRow = 0;
    }

    private int getPriceSearchBoxX() {
        // 176 - 8 - 68 = 100, so the box spans 100..168 relative to the origin, right-aligned
        // beside the picker title.
        return this.f_97726_ - PRICE_SEARCH_RIGHT_MARGIN - PRICE_SEARCH_WIDTH;
    }

    private boolean isMouseInsidePriceSearchBox(double mouseX, double mouseY) {
        return isMouseInside(mouseX, mouseY, this.f_97735_ + getPriceSearchBoxX(), this.f_97736_ + PRICE_SEARCH_Y, PRICE_SEARCH_WIDTH, PRICE_SEARCH_HEIGHT);
    }

    /**
     * 마우스 좌표가 지정한 영역 안에 있는지 확인합니다.
     */
    private boolean isMouseInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open on both axes: a 16px box at x 114 covers 114 <= x < 130, so adjacent boxes
        // never both match on a shared edge.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private void drawCenteredStringNoShadow(GuiGraphics guiGraphics, Component text, int centerX, int y, int color) {
        // Integer halving rounds the start down: a 31px-wide text centred at 50 starts at 50 - 15
        // = 35.
        guiGraphics.m_280614_(this.f_96547_, text, centerX - this.f_96547_.m_92852_(text) / 2, y, color, false);
    }

    private void renderItemCountNoShadow(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        // Counts of 1 are not drawn, matching how single items look elsewhere in the screen.
        if (stack.m_41619_() || stack.m_41613_() == 1) {
            return;
        }
        String countText = String.valueOf(stack.m_41613_());
        guiGraphics.m_280168_().m_85836_();
        // Lifts the text to z 200 so the number is drawn in front of the item icon already placed
        // in the slot.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
        // Right-aligns the number two pixels inside the slot's right side and nine pixels down:
        // for a 12px-wide "64" at slot x 114 the text starts at 114 + 19 - 2 - 12 = 119.
        guiGraphics.m_280056_(this.f_96547_, countText, x + 19 - 2 - this.f_96547_.m_92895_(countText), y + 6 + 3, 0xFFFFFFFF, false);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * A non-static inner class so it can use the screen's drawCenteredStringNoShadow and colour
     * constants.
     */
    private class NoShadowButton extends Button {
        private NoShadowButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
            // The narration argument returns the default narration unchanged.
            super(x, y, width, height, message, onPress, supplier -> supplier.get());
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Hover is ignored while disabled, so a disabled button always shows the flat
            // SLOT_COLOR fill.
            boolean hovered = this.f_93623_ && this.m_198029_();
            int buttonColor = this.f_93623_ ? (hovered ? BUTTON_HOVER_COLOR : BUTTON_IDLE_COLOR) : SLOT_COLOR;
            guiGraphics.m_280509_(this.m_252754_() - 1, this.m_252907_() - 1, this.m_252754_() + this.m_5711_() + 1, this.m_252907_() + this.m_93694_() + 1, BORDER_COLOR);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(), buttonColor);
            // Vertically centres an 8px text line: for the 20px register button, (20 - 8) / 2 = 6.
            drawCenteredStringNoShadow(guiGraphics, this.m_6035_(), this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 8) / 2, TEXT_COLOR);
        }
    }
}
