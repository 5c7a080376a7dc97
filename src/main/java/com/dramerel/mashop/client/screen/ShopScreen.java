/*
 * Draws and drives a client-side shop screen with three views that share one panel: a paged grid
 * of every listing, a "my shop" view with the player's own listings beside a paged list of
 * settlement stacks, and a detail view for one chosen listing with buy and cancel buttons above a
 * drawing of the player's inventory. The view is decided by state alone: a non-null
 * selectedListing means the detail view, otherwise myShopOpen picks the my-shop view, otherwise
 * the main grid shows. The render, click and key handlers all test the views in that same order,
 * so the detail view always takes precedence. Buying, cancelling and claiming each send a packet
 * through ModNetworking; cancel and claim also remove the entry from the screen's own lists and
 * re-clamp the page indexes so paging stays in range.
 */
package com.dramerel.mashop.client.screen;

import com.dramerel.mashop.data.ShopListing;
import com.dramerel.mashop.menu.ShopMenu;
import com.dramerel.mashop.network.BuyListingPacket;
import com.dramerel.mashop.network.CancelListingPacket;
import com.dramerel.mashop.network.ClaimSettlementPacket;
import com.dramerel.mashop.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.lwjgl.glfw.GLFW;

/**
 * Every layout constant below is an offset from the panel's top-left corner (f_97735_, f_97736_),
 * and each hit test adds that corner to the same constants its render method uses, so drawing and
 * clicking stay aligned as long as both sides read the same constant.
 */
public class ShopScreen extends AbstractContainerScreen<ShopMenu> {
    private static final int BACKGROUND_COLOR = 0xFFC6C6C6;
    private static final int BORDER_COLOR = 0xFF373737;
    private static final int SLOT_COLOR = 0xFF8B8B8B;
    private static final int TEXT_COLOR = 0xFF404040;

    /**
     * The three button colours are chosen the same way by every button helper: an inactive button
     * always gets the disabled colour, and the hover colour only applies when the button is
     * active.
     */
    private static final int BUTTON_COLOR = 0xFF9E9E9E;
    private static final int BUTTON_HOVER_COLOR = 0xFFB5B5B5;
    private static final int BUTTON_DISABLED_COLOR = 0xFF7A7A7A;

    /**
     * The three bottom buttons are 18 wide at x 52, 79 and 106, leaving 9-pixel gaps; the row
     * spans 52 to 124, which leaves 52 pixels on each side of the 176-wide panel, so it is
     * centred.
     */
    private static final int ICON_BUTTON_SIZE = 18;
    private static final int PREVIOUS_BUTTON_X = 52;
    private static final int MY_SHOP_BUTTON_X = 79;
    private static final int NEXT_BUTTON_X = 106;
    private static final int BOTTOM_BUTTON_Y = 140;

    /**
     * The first listing slot's item corner sits at (16, 32) and slots repeat every 18 pixels; with
     * 16-pixel slots that leaves 2-pixel gaps in which getListingAt finds no listing.
     */
    private static final int LISTING_FIRST_X = 16;
    private static final int LISTING_FIRST_Y = 32;
    private static final int LISTING_SLOT_GAP = 18;

    /**
     * Eight columns span x 16 to 158 and five rows span y 32 to 120, both inside the listing area
     * that renderListingArea draws from (8, 24) to (168, 132).
     */
    private static final int LISTING_COLUMNS = 8;
    private static final int LISTING_ROWS = 5;

    /**
     * Forty listings per page; page n shows list indexes 40n through 40n + 39.
     */
    private static final int LISTINGS_PER_PAGE = LISTING_COLUMNS * LISTING_ROWS;

    private static final int DETAIL_SALE_LABEL_X = 8;

    private static final int DETAIL_SALE_SLOT_X = 8;
    private static final int DETAIL_SALE_SLOT_Y = 35;

    private static final int DETAIL_PRICE_SLOT_FIRST_X = 116;
    private static final int DETAIL_PRICE_SLOT_FIRST_Y = 35;
    private static final int DETAIL_PRICE_SLOT_GAP = 18;

    private static final int DETAIL_SLOT_SIZE = 16;
    /**
     * Width of the 2x2 price grid: two 16-pixel slots plus a 2-pixel gap, 18 + 18 - 2 = 34; the
     * price label is centred at 116 + 34 / 2 = 133.
     */
    private static final int DETAIL_PRICE_SLOT_GROUP_WIDTH =
            DETAIL_PRICE_SLOT_GAP + DETAIL_PRICE_SLOT_GAP - 2;

    /**
     * The buy and cancel buttons are laid out by getDetailButtonStartX between the sale slot and
     * the price grid, using these width and gap values.
     */
    private static final int DETAIL_BUTTON_WIDTH = 36;
    private static final int DETAIL_BUTTON_HEIGHT = 18;

    private static final int DETAIL_BUTTON_Y = 51;
    private static final int DETAIL_BUTTON_GAP = 4;
    private static final int DETAIL_INVENTORY_LABEL_X = 8;
    private static final int DETAIL_INVENTORY_LABEL_Y = 73;

    /**
     * The three inventory rows start at y 84, 102 and 120; the hotbar sits at 142, four pixels
     * below the last row's bottom edge at 138.
     */
    private static final int DETAIL_PLAYER_INVENTORY_X = 8;
    private static final int DETAIL_PLAYER_INVENTORY_Y = 84;

    private static final int DETAIL_HOTBAR_Y = 142;

    /**
     * Number of player inventory slots, indexes 0 to 35, that hasClientPriceStacks scans; this is
     * the same range renderPlayerInventoryArea draws as hotbar 0 to 8 plus rows 9 to 35.
     */
    private static final int MAIN_INVENTORY_SIZE = 36;

    /**
     * Two 78-wide panels side by side, the left one from x 8 to 86 and the right one from x 90 to
     * 168, each 108 tall from y 24.
     */
    private static final int MY_SHOP_LEFT_PANEL_X = 8;
    private static final int MY_SHOP_RIGHT_PANEL_X = 90;
    private static final int MY_SHOP_PANEL_Y = 24;
    private static final int MY_SHOP_PANEL_WIDTH = 78;
    private static final int MY_SHOP_PANEL_HEIGHT = 108;
    private static final int MY_SHOP_PANEL_TITLE_Y = 31;

    /**
     * Each panel has a 12-pixel previous and next arrow at y 28; the left panel's arrows run 12 to
     * 24 and 72 to 84, the right panel's 94 to 106 and 154 to 166.
     */
    private static final int MY_SHOP_ARROW_BUTTON_SIZE = 12;
    private static final int MY_SHOP_ARROW_BUTTON_Y = 28;
    private static final int MY_SHOP_LISTING_PREVIOUS_BUTTON_X = 12;
    private static final int MY_SHOP_LISTING_NEXT_BUTTON_X = 72;
    private static final int MY_SHOP_SETTLEMENT_PREVIOUS_BUTTON_X = 94;
    private static final int MY_SHOP_SETTLEMENT_NEXT_BUTTON_X = 154;
    /**
     * Each panel's grid is 3 columns by 4 rows of 18-pixel cells starting at y 48, so the last
     * row's slot ends at 48 + 54 + 16 = 118, inside the panel bottom at 132.
     */
    private static final int MY_SHOP_LISTING_SLOT_FIRST_X = 16;
    private static final int MY_SHOP_SETTLEMENT_SLOT_FIRST_X = 98;
    private static final int MY_SHOP_SLOT_FIRST_Y = 48;
    private static final int MY_SHOP_SLOT_GAP = 18;

    private static final int MY_SHOP_COLUMNS = 3;
    private static final int MY_SHOP_ROWS = 4;
    private static final int MY_SHOP_ITEMS_PER_PAGE = MY_SHOP_COLUMNS * MY_SHOP_ROWS;
    /**
     * Vertical position of the "empty" message, used for both panels when their list has nothing
     * to show.
     */
    private static final int MY_SHOP_EMPTY_TEXT_Y = 86;

    /**
     * Used in three ways: its slots are drawn in the detail view, scanned to decide whether the
     * buy button is enabled, and its f_35978_ field supplies both the owner match in
     * getOwnedListings and the name placed on the my-shop icon.
     */
    private final Inventory playerInventory;
    /**
     * Built once in the constructor by createPlayerHead and drawn every frame inside the my-shop
     * button.
     */
    private final ItemStack myShopIcon;

    /**
     * Both lists come from the menu and are also edited here: a cancel click removes the listing
     * and a claim click removes the settlement stack, so the screen reflects the click at once.
     */
    private final List<ShopListing> listings;
    private final List<ItemStack> settlementStacks;

    /**
     * Zero-based page indexes, one per paged grid; the clamp methods keep each in the range 0 to
     * its max page after any change to a page or to the list it pages over.
     */
    private int currentPage;
    private int myShopListingPage;
    private int myShopSettlementPage;

    /**
     * True while the my-shop view is showing; Escape or nothing else resets it, since no button in
     * the my-shop view closes it.
     */
    private boolean myShopOpen;

    /**
     * Non-null means the detail view is showing for this listing; only a click on a main-grid
     * listing sets it, so closing the detail view always returns to the main grid.
     */
    private ShopListing selectedListing;

    public ShopScreen(ShopMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // These two values are the panel size used by renderBaseBackground and the centring maths:
        // 176 wide and 166 tall.
        this.f_97726_ = 176;
        this.f_97727_ = 166;

        // Position of the title text drawn in m_280003_.
        this.f_97728_ = 8;
        this.f_97729_ = 8;
        this.f_97731_ = 10000;

        this.playerInventory = playerInventory;
        // The head is built here once rather than per frame, so a later change to the name would
        // not update it while the screen stays open.
        this.myShopIcon = createPlayerHead(playerInventory);

        this.listings = menu.getListings();
        this.settlementStacks = menu.getSettlementStacks();
    }

    /**
     * Draws one of the three views each frame; the detail and my-shop views draw all of their own
     * content and return early, so only the main grid goes through super.m_88315_ and the calls
     * after it.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first in every view, so all three views sit on top of it.
        m_280273_(guiGraphics);

        if (isDetailOpen()) {
            renderDetailScreen(guiGraphics, mouseX, mouseY);
            // Tooltips are drawn after the view so they appear over the slots and buttons beneath
            // them.
            renderDetailStackTooltip(guiGraphics, mouseX, mouseY);

            return;
        }

        if (myShopOpen) {
            renderMyShopScreen(guiGraphics, mouseX, mouseY);
            renderMyShopTooltips(guiGraphics, mouseX, mouseY);

            return;
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // The main-grid tooltips come last, after super.m_88315_, so they sit above everything the
        // superclass drew.
        m_280072_(guiGraphics, mouseX, mouseY);
        renderListingTooltip(guiGraphics, mouseX, mouseY);
        renderIconTooltips(guiGraphics, mouseX, mouseY);
    }

    /**
     * Draws the main grid's background layers in screen space: panel, listing area, listing slots
     * and then the bottom buttons, in that order so each layer covers the one before it.
     */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        renderBaseBackground(guiGraphics, x, y);
        renderListingArea(guiGraphics, x, y);
        renderListings(guiGraphics, x, y);
        renderBottomIconButtons(guiGraphics, mouseX, mouseY, x, y);
    }

    /**
     * Label coordinates here have no f_97735_ or f_97736_ added, unlike renderMyShopScreen and
     * renderDetailScreen, which add the panel corner themselves.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(
                this.f_96547_,
                this.f_96539_,
                this.f_97728_,
                this.f_97729_,
                TEXT_COLOR,
                false
        );

        Component closeText = Component.m_237115_("screen.mashop.shop.esc_to_close");

        // Right-aligns the close hint with an 8-pixel margin: for a text 60 pixels wide it starts
        // at 176 - 8 - 60 = 108.
        guiGraphics.m_280614_(
                this.f_96547_,
                closeText,
                this.f_97726_ - 8 - this.f_96547_.m_92852_(closeText),
                this.f_97729_,
                TEXT_COLOR,
                false
        );

        // With no listings at all, a message is centred at x 88, y 76, over the middle of the
        // empty listing area.
        if (listings.isEmpty()) {
            Component emptyText = Component.m_237115_("screen.mashop.shop.empty");

            drawCenteredStringNoShadow(
                    guiGraphics,
                    emptyText,
                    this.f_97726_ / 2,
                    76,
                    TEXT_COLOR
            );
        }
    }

    /**
     * Routes a click to the view that is showing; in the main grid, the button and listing checks
     * do not look at which mouse button was pressed.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (isDetailOpen()) {
            return mouseClickedDetail(mouseX, mouseY, button);
        }

        if (myShopOpen) {
            return mouseClickedMyShop(mouseX, mouseY, button);
        }

        // Clicks on a disabled arrow are still consumed and return true, so they never fall
        // through to the superclass.
        if (isInsidePreviousButton(mouseX, mouseY)) {
            if (isPreviousPageAvailable()) {
                currentPage--;
                clampCurrentPage();
            }

            return true;
        }

        if (isInsideMyShopButton(mouseX, mouseY)) {
            myShopOpen = true;
            // Pages are re-clamped on entry because the listing or settlement lists may have
            // shrunk since the view was last open.
            clampMyShopPages();

            return true;
        }

        if (isInsideNextButton(mouseX, mouseY)) {
            if (isNextPageAvailable()) {
                currentPage++;
                clampCurrentPage();
            }

            return true;
        }

        // A click on a filled listing slot opens the detail view; clicks in the gaps between slots
        // or on empty cells fall through to the superclass.
        ShopListing clickedListing = getListingAt(mouseX, mouseY);

        if (clickedListing != null) {
            selectedListing = clickedListing;

            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Escape closes one layer at a time: the detail view first, then the my-shop view; in the main
     * grid, and for every other key, the superclass handles it.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (isDetailOpen() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            closeDetail();

            return true;
        }

        if (myShopOpen && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            myShopOpen = false;

            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Fills the whole panel, then draws four one-pixel border strips along the top, bottom, left
     * and right edges over that fill.
     */
    private void renderBaseBackground(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, BACKGROUND_COLOR);

        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + 1, y + this.f_97727_, BORDER_COLOR);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, BORDER_COLOR);
    }

    /**
     * The area is framed by filling a rectangle one pixel larger on every side in the border
     * colour and then filling the inner rectangle over it, which leaves a one-pixel frame; its
     * size is fixed here, apart from the grid constants.
     */
    private void renderListingArea(GuiGraphics guiGraphics, int x, int y) {
        int areaX = x + 8;
        int areaY = y + 24;
        int areaWidth = 160;
        int areaHeight = 108;

        guiGraphics.m_280509_(areaX - 1, areaY - 1, areaX + areaWidth + 1, areaY + areaHeight + 1, BORDER_COLOR);
        guiGraphics.m_280509_(areaX, areaY, areaX + areaWidth, areaY + areaHeight, 0xFFD4D4D4);
    }

    /**
     * Draws only the current page. For example, on page 1 the index on page 13 maps to list index
     * 53, column 13 % 8 = 5 and row 13 / 8 = 1, so the slot sits at (16 + 90, 32 + 18) = (106, 50)
     * from the panel corner.
     */
    private void renderListings(GuiGraphics guiGraphics, int x, int y) {
        int startIndex = currentPage * LISTINGS_PER_PAGE;

        for (int indexOnPage = 0; indexOnPage < LISTINGS_PER_PAGE; indexOnPage++) {
            int listingIndex = startIndex + indexOnPage;

            // The loop stops at the first index past the end of the list, because every later
            // index on the page is past it too; on the last page only the filled slots get a
            // background.
            if (listingIndex >= listings.size()) {
                return;
            }

            int column = indexOnPage % LISTING_COLUMNS;
            int row = indexOnPage / LISTING_COLUMNS;

            int slotX = x + LISTING_FIRST_X + column * LISTING_SLOT_GAP;
            int slotY = y + LISTING_FIRST_Y + row * LISTING_SLOT_GAP;

            ShopListing listing = listings.get(listingIndex);
            ItemStack saleStack = listing.getSaleStack();

            renderSlotBackground(guiGraphics, slotX, slotY);

            // A listing whose sale stack fails the m_41619_ check still gets its slot background,
            // so it keeps its cell and stays clickable.
            if (!saleStack.m_41619_()) {
                guiGraphics.m_280480_(saleStack, slotX, slotY);
                renderItemCountNoShadow(guiGraphics, saleStack, slotX, slotY);
            }
        }
    }

    /**
     * The given point is the item's corner: the 18-pixel frame starts one pixel outside it and the
     * 16-pixel fill covers the item area, so slots 18 pixels apart have frames that touch without
     * overlapping.
     */
    private void renderSlotBackground(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x - 1, y - 1, x + 17, y + 17, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + 16, y + 16, SLOT_COLOR);
    }

    /**
     * The arrows' enabled state comes from page availability each frame, while the my-shop button
     * is always drawn as active.
     */
    private void renderBottomIconButtons(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            int x,
            int y
    ) {
        renderIconButtonBackground(
                guiGraphics,
                mouseX,
                mouseY,
                x + PREVIOUS_BUTTON_X,
                y + BOTTOM_BUTTON_Y,
                isPreviousPageAvailable()
        );

        // The 10-pixel arrow is offset by 4 inside the 18-pixel button, giving 4 + 10 + 4 and
        // centring it.
        renderLeftArrowIcon(
                guiGraphics,
                x + PREVIOUS_BUTTON_X + 4,
                y + BOTTOM_BUTTON_Y + 4,
                isPreviousPageAvailable()
        );

        renderIconButtonBackground(
                guiGraphics,
                mouseX,
                mouseY,
                x + MY_SHOP_BUTTON_X,
                y + BOTTOM_BUTTON_Y,
                true
        );

        // The 16-pixel head item is offset by 1 inside the 18-pixel button, which centres it.
        guiGraphics.m_280480_(
                myShopIcon,
                x + MY_SHOP_BUTTON_X + 1,
                y + BOTTOM_BUTTON_Y + 1
        );

        renderIconButtonBackground(
                guiGraphics,
                mouseX,
                mouseY,
                x + NEXT_BUTTON_X,
                y + BOTTOM_BUTTON_Y,
                isNextPageAvailable()
        );

        renderRightArrowIcon(
                guiGraphics,
                x + NEXT_BUTTON_X + 4,
                y + BOTTOM_BUTTON_Y + 4,
                isNextPageAvailable()
        );
    }

    /**
     * Draws three nested rectangles: the border, the 18-pixel button in its state colour, then a
     * SLOT_COLOR fill inset by one pixel, so the state colour shows only as a one-pixel ring
     * inside the border.
     */
    private void renderIconButtonBackground(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            int x,
            int y,
            boolean active
    ) {
        boolean hovered = active && isMouseInside(mouseX, mouseY, x, y, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE);

        int buttonColor;

        if (!active) {
            buttonColor = BUTTON_DISABLED_COLOR;
        } else if (hovered) {
            buttonColor = BUTTON_HOVER_COLOR;
        } else {
            buttonColor = BUTTON_COLOR;
        }

        guiGraphics.m_280509_(x - 1, y - 1, x + ICON_BUTTON_SIZE + 1, y + ICON_BUTTON_SIZE + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + ICON_BUTTON_SIZE, y + ICON_BUTTON_SIZE, buttonColor);

        guiGraphics.m_280509_(
                x + 1,
                y + 1,
                x + ICON_BUTTON_SIZE - 1,
                y + ICON_BUTTON_SIZE - 1,
                SLOT_COLOR
        );
    }

    /**
     * Same three-layer drawing as renderIconButtonBackground at 12 pixels; the 10-pixel arrow
     * drawn at offset 1 fits it as 1 + 10 + 1.
     */
    private void renderSmallIconButtonBackground(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            int x,
            int y,
            boolean active
    ) {
        boolean hovered = active && isMouseInside(mouseX, mouseY, x, y, MY_SHOP_ARROW_BUTTON_SIZE, MY_SHOP_ARROW_BUTTON_SIZE);

        int buttonColor;

        if (!active) {
            buttonColor = BUTTON_DISABLED_COLOR;
        } else if (hovered) {
            buttonColor = BUTTON_HOVER_COLOR;
        } else {
            buttonColor = BUTTON_COLOR;
        }

        guiGraphics.m_280509_(
                x - 1,
                y - 1,
                x + MY_SHOP_ARROW_BUTTON_SIZE + 1,
                y + MY_SHOP_ARROW_BUTTON_SIZE + 1,
                BORDER_COLOR
        );

        guiGraphics.m_280509_(
                x,
                y,
                x + MY_SHOP_ARROW_BUTTON_SIZE,
                y + MY_SHOP_ARROW_BUTTON_SIZE,
                buttonColor
        );

        guiGraphics.m_280509_(
                x + 1,
                y + 1,
                x + MY_SHOP_ARROW_BUTTON_SIZE - 1,
                y + MY_SHOP_ARROW_BUTTON_SIZE - 1,
                SLOT_COLOR
        );
    }

    /**
     * Builds a 10x10 arrow from five bands, each two pixels tall: a full-width middle band from 0
     * to 10 with bands widening toward it from x 4 and 2, so the point is on the left. Inactive
     * arrows use a separate grey.
     */
    private void renderLeftArrowIcon(GuiGraphics guiGraphics, int x, int y, boolean active) {
        int color = active ? TEXT_COLOR : 0xFF555555;

        guiGraphics.m_280509_(x + 4, y + 0, x + 6, y + 2, color);
        guiGraphics.m_280509_(x + 2, y + 2, x + 6, y + 4, color);
        guiGraphics.m_280509_(x + 0, y + 4, x + 10, y + 6, color);
        guiGraphics.m_280509_(x + 2, y + 6, x + 6, y + 8, color);
        guiGraphics.m_280509_(x + 4, y + 8, x + 6, y + 10, color);
    }

    /**
     * Mirror of the left arrow: the side bands extend right to x 8 instead of left to x 2, so the
     * point is on the right.
     */
    private void renderRightArrowIcon(GuiGraphics guiGraphics, int x, int y, boolean active) {
        int color = active ? TEXT_COLOR : 0xFF555555;

        guiGraphics.m_280509_(x + 4, y + 0, x + 6, y + 2, color);
        guiGraphics.m_280509_(x + 4, y + 2, x + 8, y + 4, color);
        guiGraphics.m_280509_(x + 0, y + 4, x + 10, y + 6, color);
        guiGraphics.m_280509_(x + 4, y + 6, x + 8, y + 8, color);
        guiGraphics.m_280509_(x + 4, y + 8, x + 6, y + 10, color);
    }

    /**
     * Uses the same getListingAt hit test as the click handler, so a tooltip shows exactly where a
     * click would open the detail view.
     */
    private void renderListingTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        ShopListing listing = getListingAt(mouseX, mouseY);

        if (listing == null) {
            return;
        }

        ItemStack saleStack = listing.getSaleStack();
        // The flag picks between two TooltipFlag.Default constants from a client option field;
        // when f_96541_ is null the second constant is used and null is passed in place of the
        // player.
        TooltipFlag.Default tooltipFlag = this.f_96541_ != null && this.f_96541_.f_91066_.f_92125_
                ? TooltipFlag.Default.f_256730_
                : TooltipFlag.Default.f_256752_;
        // The returned lines are copied into a new ArrayList so the lines added below do not go
        // into the list m_41651_ returned.
        List<Component> tooltipLines = new ArrayList<>(saleStack.m_41651_(
                this.f_96541_ == null ? null : this.f_96541_.f_91074_,
                tooltipFlag
        ));

        // After a blank separator line come the seller, the item name with its m_41613_ value, the
        // listing id and the click hint, in that order.
        tooltipLines.add(Component.m_237119_());
        tooltipLines.add(Component.m_237110_("screen.mashop.shop.tooltip_seller", listing.getSellerName()));
        tooltipLines.add(Component.m_237110_("screen.mashop.shop.tooltip_item", saleStack.m_41786_(), saleStack.m_41613_()));
        tooltipLines.add(Component.m_237110_("screen.mashop.shop.tooltip_id", listing.getListingId()));
        tooltipLines.add(Component.m_237115_("screen.mashop.shop.tooltip_click_price"));

        guiGraphics.m_280666_(
                this.f_96547_,
                tooltipLines,
                mouseX,
                mouseY
        );
    }

    /**
     * The bottom buttons do not overlap, so at most one tooltip is shown; tooltips appear even
     * while an arrow is disabled.
     */
    private void renderIconTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (isInsidePreviousButton(mouseX, mouseY)) {
            guiGraphics.m_280557_(
                    this.f_96547_,
                    Component.m_237115_("screen.mashop.shop.previous_page"),
                    mouseX,
                    mouseY
            );

            return;
        }

        if (isInsideMyShopButton(mouseX, mouseY)) {
            guiGraphics.m_280557_(
                    this.f_96547_,
                    Component.m_237115_("screen.mashop.shop.my_shop"),
                    mouseX,
                    mouseY
            );

            return;
        }

        if (isInsideNextButton(mouseX, mouseY)) {
            guiGraphics.m_280557_(
                    this.f_96547_,
                    Component.m_237115_("screen.mashop.shop.next_page"),
                    mouseX,
                    mouseY
            );
        }
    }

    /**
     * Draws the whole my-shop view in screen space by adding the panel corner to every offset. The
     * owned listings are filtered once here and passed to renderMyShopListings so the grid and the
     * empty message agree within the frame.
     */
    private void renderMyShopScreen(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        List<ShopListing> ownedListings = getOwnedListings();

        renderBaseBackground(guiGraphics, x, y);

        guiGraphics.m_280614_(
                this.f_96547_,
                Component.m_237115_("screen.mashop.my_shop.title"),
                x + 8,
                y + 8,
                TEXT_COLOR,
                false
        );

        Component closeText = Component.m_237115_("screen.mashop.shop.esc_to_close");

        guiGraphics.m_280614_(
                this.f_96547_,
                closeText,
                x + this.f_97726_ - 8 - this.f_96547_.m_92852_(closeText),
                y + 8,
                TEXT_COLOR,
                false
        );

        renderMyShopPanel(guiGraphics, x + MY_SHOP_LEFT_PANEL_X, y + MY_SHOP_PANEL_Y);
        renderMyShopPanel(guiGraphics, x + MY_SHOP_RIGHT_PANEL_X, y + MY_SHOP_PANEL_Y);

        // Panel titles are centred at 8 + 39 = 47 and 90 + 39 = 129, at y 31, between each panel's
        // two arrow buttons.
        drawCenteredStringNoShadow(
                guiGraphics,
                Component.m_237115_("screen.mashop.my_shop.active_listings"),
                x + MY_SHOP_LEFT_PANEL_X + MY_SHOP_PANEL_WIDTH / 2,
                y + MY_SHOP_PANEL_TITLE_Y,
                TEXT_COLOR
        );

        drawCenteredStringNoShadow(
                guiGraphics,
                Component.m_237115_("screen.mashop.my_shop.settlement"),
                x + MY_SHOP_RIGHT_PANEL_X + MY_SHOP_PANEL_WIDTH / 2,
                y + MY_SHOP_PANEL_TITLE_Y,
                TEXT_COLOR
        );

        renderSmallIconButtonBackground(
                guiGraphics,
                mouseX,
                mouseY,
                x + MY_SHOP_LISTING_PREVIOUS_BUTTON_X,
                y + MY_SHOP_ARROW_BUTTON_Y,
                isMyShopListingPreviousPageAvailable()
        );

        // The arrow is offset by 1 inside the 12-pixel button, the same way for all four arrows
        // below.
        renderLeftArrowIcon(
                guiGraphics,
                x + MY_SHOP_LISTING_PREVIOUS_BUTTON_X + 1,
                y + MY_SHOP_ARROW_BUTTON_Y + 1,
                isMyShopListingPreviousPageAvailable()
        );

        renderSmallIconButtonBackground(
                guiGraphics,
                mouseX,
                mouseY,
                x + MY_SHOP_LISTING_NEXT_BUTTON_X,
                y + MY_SHOP_ARROW_BUTTON_Y,
                isMyShopListingNextPageAvailable()
        );

        renderRightArrowIcon(
                guiGraphics,
                x + MY_SHOP_LISTING_NEXT_BUTTON_X + 1,
                y + MY_SHOP_ARROW_BUTTON_Y + 1,
                isMyShopListingNextPageAvailable()
        );

        renderSmallIconButtonBackground(
                guiGraphics,
                mouseX,
                mouseY,
                x + MY_SHOP_SETTLEMENT_PREVIOUS_BUTTON_X,
                y + MY_SHOP_ARROW_BUTTON_Y,
                isMyShopSettlementPreviousPageAvailable()
        );

        renderLeftArrowIcon(
                guiGraphics,
                x + MY_SHOP_SETTLEMENT_PREVIOUS_BUTTON_X + 1,
                y + MY_SHOP_ARROW_BUTTON_Y + 1,
                isMyShopSettlementPreviousPageAvailable()
        );

        renderSmallIconButtonBackground(
                guiGraphics,
                mouseX,
                mouseY,
                x + MY_SHOP_SETTLEMENT_NEXT_BUTTON_X,
                y + MY_SHOP_ARROW_BUTTON_Y,
                isMyShopSettlementNextPageAvailable()
        );

        renderRightArrowIcon(
                guiGraphics,
                x + MY_SHOP_SETTLEMENT_NEXT_BUTTON_X + 1,
                y + MY_SHOP_ARROW_BUTTON_Y + 1,
                isMyShopSettlementNextPageAvailable()
        );

        renderMyShopListings(guiGraphics, x, y, ownedListings);
        renderMyShopSettlementStacks(guiGraphics, x, y);

        // Each panel shows its own empty message, so one panel can be empty while the other has
        // content.
        if (ownedListings.isEmpty()) {
            drawCenteredStringNoShadow(
                    guiGraphics,
                    Component.m_237115_("screen.mashop.my_shop.empty_listings"),
                    x + MY_SHOP_LEFT_PANEL_X + MY_SHOP_PANEL_WIDTH / 2,
                    y + MY_SHOP_EMPTY_TEXT_Y,
                    TEXT_COLOR
            );
        }

        if (settlementStacks.isEmpty()) {
            drawCenteredStringNoShadow(
                    guiGraphics,
                    Component.m_237115_("screen.mashop.my_shop.empty_settlement"),
                    x + MY_SHOP_RIGHT_PANEL_X + MY_SHOP_PANEL_WIDTH / 2,
                    y + MY_SHOP_EMPTY_TEXT_Y,
                    TEXT_COLOR
            );
        }
    }

    /**
     * Framed the same way as the listing area: a border rectangle one pixel larger on each side,
     * then the inner fill over it.
     */
    private void renderMyShopPanel(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(
                x - 1,
                y - 1,
                x + MY_SHOP_PANEL_WIDTH + 1,
                y + MY_SHOP_PANEL_HEIGHT + 1,
                BORDER_COLOR
        );

        guiGraphics.m_280509_(
                x,
                y,
                x + MY_SHOP_PANEL_WIDTH,
                y + MY_SHOP_PANEL_HEIGHT,
                0xFFD4D4D4
        );
    }

    /**
     * Pages over the filtered owned list, not the full listing list. For example, page 1 with
     * index on page 4 gives list index 16, column 4 % 3 = 1 and row 4 / 3 = 1, so the slot sits at
     * (16 + 18, 48 + 18) = (34, 66) from the panel corner.
     */
    private void renderMyShopListings(
            GuiGraphics guiGraphics,
            int x,
            int y,
            List<ShopListing> ownedListings
    ) {
        int startIndex = myShopListingPage * MY_SHOP_ITEMS_PER_PAGE;

        for (int indexOnPage = 0; indexOnPage < MY_SHOP_ITEMS_PER_PAGE; indexOnPage++) {
            int listingIndex = startIndex + indexOnPage;

            if (listingIndex >= ownedListings.size()) {
                return;
            }

            int column = indexOnPage % MY_SHOP_COLUMNS;
            int row = indexOnPage / MY_SHOP_COLUMNS;

            int slotX = x + MY_SHOP_LISTING_SLOT_FIRST_X + column * MY_SHOP_SLOT_GAP;
            int slotY = y + MY_SHOP_SLOT_FIRST_Y + row * MY_SHOP_SLOT_GAP;

            ItemStack saleStack = ownedListings.get(listingIndex).getSaleStack();

            renderSlotBackground(guiGraphics, slotX, slotY);

            if (!saleStack.m_41619_()) {
                guiGraphics.m_280480_(saleStack, slotX, slotY);
                renderItemCountNoShadow(guiGraphics, saleStack, slotX, slotY);
            }
        }
    }

    /**
     * Same paging and cell maths as renderMyShopListings, applied to settlementStacks from the
     * right panel's first slot at x 98.
     */
    private void renderMyShopSettlementStacks(GuiGraphics guiGraphics, int x, int y) {
        int startIndex = myShopSettlementPage * MY_SHOP_ITEMS_PER_PAGE;

        for (int indexOnPage = 0; indexOnPage < MY_SHOP_ITEMS_PER_PAGE; indexOnPage++) {
            int settlementIndex = startIndex + indexOnPage;

            if (settlementIndex >= settlementStacks.size()) {
                return;
            }

            int column = indexOnPage % MY_SHOP_COLUMNS;
            int row = indexOnPage / MY_SHOP_COLUMNS;

            int slotX = x + MY_SHOP_SETTLEMENT_SLOT_FIRST_X + column * MY_SHOP_SLOT_GAP;
            int slotY = y + MY_SHOP_SLOT_FIRST_Y + row * MY_SHOP_SLOT_GAP;

            ItemStack settlementStack = settlementStacks.get(settlementIndex);

            renderSlotBackground(guiGraphics, slotX, slotY);

            if (!settlementStack.m_41619_()) {
                guiGraphics.m_280480_(settlementStack, slotX, slotY);
                renderItemCountNoShadow(guiGraphics, settlementStack, slotX, slotY);
            }
        }
    }

    /**
     * Checks targets in priority order and shows only the first match: the shared previous-page
     * text, the shared next-page text, an owned listing with a cancel hint, then a settlement
     * stack with a claim hint.
     */
    private void renderMyShopTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (isInsideMyShopListingPreviousButton(mouseX, mouseY)
                || isInsideMyShopSettlementPreviousButton(mouseX, mouseY)) {
            guiGraphics.m_280557_(
                    this.f_96547_,
                    Component.m_237115_("screen.mashop.shop.previous_page"),
                    mouseX,
                    mouseY
            );

            return;
        }

        if (isInsideMyShopListingNextButton(mouseX, mouseY)
                || isInsideMyShopSettlementNextButton(mouseX, mouseY)) {
            guiGraphics.m_280557_(
                    this.f_96547_,
                    Component.m_237115_("screen.mashop.shop.next_page"),
                    mouseX,
                    mouseY
            );

            return;
        }

        ShopListing listing = getMyShopListingAt(mouseX, mouseY);

        if (listing != null) {
            ItemStack saleStack = listing.getSaleStack();
            TooltipFlag.Default tooltipFlag = this.f_96541_ != null && this.f_96541_.f_91066_.f_92125_
                    ? TooltipFlag.Default.f_256730_
                    : TooltipFlag.Default.f_256752_;
            List<Component> tooltipLines = new ArrayList<>(saleStack.m_41651_(
                    this.f_96541_ == null ? null : this.f_96541_.f_91074_,
                    tooltipFlag
            ));

            tooltipLines.add(Component.m_237119_());
            tooltipLines.add(Component.m_237110_("screen.mashop.shop.tooltip_seller", listing.getSellerName()));
            tooltipLines.add(Component.m_237110_("screen.mashop.shop.tooltip_item", saleStack.m_41786_(), saleStack.m_41613_()));
            tooltipLines.add(Component.m_237110_("screen.mashop.shop.tooltip_id", listing.getListingId()));
            tooltipLines.add(Component.m_237115_("screen.mashop.my_shop.tooltip_cancel"));

            guiGraphics.m_280666_(this.f_96547_, tooltipLines, mouseX, mouseY);

            return;
        }

        int settlementIndex = getMyShopSettlementIndexAt(mouseX, mouseY);

        // getMyShopSettlementIndexAt returns -1 for a miss, which the lower bound screens out.
        if (settlementIndex >= 0 && settlementIndex < settlementStacks.size()) {
            ItemStack settlementStack = settlementStacks.get(settlementIndex);
            TooltipFlag.Default tooltipFlag = this.f_96541_ != null && this.f_96541_.f_91066_.f_92125_
                    ? TooltipFlag.Default.f_256730_
                    : TooltipFlag.Default.f_256752_;
            List<Component> tooltipLines = new ArrayList<>(settlementStack.m_41651_(
                    this.f_96541_ == null ? null : this.f_96541_.f_91074_,
                    tooltipFlag
            ));

            tooltipLines.add(Component.m_237119_());
            tooltipLines.add(Component.m_237110_(
                    "screen.mashop.shop_detail.tooltip_stack",
                    settlementStack.m_41786_(),
                    settlementStack.m_41613_()
            ));
            tooltipLines.add(Component.m_237115_("screen.mashop.my_shop.tooltip_claim"));

            guiGraphics.m_280666_(this.f_96547_, tooltipLines, mouseX, mouseY);
        }
    }

    /**
     * Only button 0 acts here; any other button, and any click that hits nothing, still returns
     * true, so no click in this view reaches the superclass.
     */
    private boolean mouseClickedMyShop(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return true;
        }

        if (isInsideMyShopListingPreviousButton(mouseX, mouseY)) {
            if (isMyShopListingPreviousPageAvailable()) {
                myShopListingPage--;
                clampMyShopPages();
            }

            return true;
        }

        if (isInsideMyShopListingNextButton(mouseX, mouseY)) {
            if (isMyShopListingNextPageAvailable()) {
                myShopListingPage++;
                clampMyShopPages();
            }

            return true;
        }

        if (isInsideMyShopSettlementPreviousButton(mouseX, mouseY)) {
            if (isMyShopSettlementPreviousPageAvailable()) {
                myShopSettlementPage--;
                clampMyShopPages();
            }

            return true;
        }

        if (isInsideMyShopSettlementNextButton(mouseX, mouseY)) {
            if (isMyShopSettlementNextPageAvailable()) {
                myShopSettlementPage++;
                clampMyShopPages();
            }

            return true;
        }

        // Cancelling sends the listing id to the server, then removes every local listing whose id
        // equals it, so the slot disappears at once.
        ShopListing listing = getMyShopListingAt(mouseX, mouseY);

        if (listing != null) {
            ModNetworking.sendToServer(new CancelListingPacket(listing.getListingId()));
            listings.removeIf(storedListing -> storedListing.getListingId().equals(listing.getListingId()));
            // Both the main-grid page and the my-shop pages are re-clamped, since both page over
            // lists that just shrank. For example, with 13 owned listings on page 1, cancelling
            // the only one there leaves 12, the max page drops to 0 and the clamp moves the view
            // back to page 0.
            clampCurrentPage();
            clampMyShopPages();

            return true;
        }

        int settlementIndex = getMyShopSettlementIndexAt(mouseX, mouseY);

        if (settlementIndex >= 0 && settlementIndex < settlementStacks.size()) {
            // The packet carries both the index and the m_41777_ result of the stack at that
            // index.
            ItemStack settlementStack = settlementStacks.get(settlementIndex).m_41777_();
            ModNetworking.sendToServer(new ClaimSettlementPacket(settlementIndex, settlementStack));
            // settlementIndex is an int, so this resolves to List.remove(int) and removes by
            // position, not by matching an ItemStack.
            settlementStacks.remove(settlementIndex);
            clampMyShopPages();

            return true;
        }

        return true;
    }

    /**
     * Draws the detail view in screen space. The null check keeps the local copy of
     * selectedListing safe to use for the rest of the method.
     */
    private void renderDetailScreen(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        ShopListing listing = selectedListing;

        if (listing == null) {
            return;
        }

        renderBaseBackground(guiGraphics, x, y);

        drawCenteredStringNoShadow(
                guiGraphics,
                Component.m_237110_("screen.mashop.shop_detail.title", listing.getSellerName()),
                x + this.f_97726_ / 2,
                y + 8,
                TEXT_COLOR
        );

        guiGraphics.m_280614_(
                this.f_96547_,
                Component.m_237115_("screen.mashop.shop_detail.sale_item"),
                x + DETAIL_SALE_LABEL_X,
                y + 22,
                TEXT_COLOR,
                false
        );

        drawCenteredStringNoShadow(
                guiGraphics,
                Component.m_237115_("screen.mashop.shop_detail.price"),
                x + DETAIL_PRICE_SLOT_FIRST_X + (DETAIL_PRICE_SLOT_GROUP_WIDTH / 2),
                y + 22,
                TEXT_COLOR
        );

        ItemStack saleStack = listing.getSaleStack();

        renderSlotBackground(guiGraphics, x + DETAIL_SALE_SLOT_X, y + DETAIL_SALE_SLOT_Y);

        if (!saleStack.m_41619_()) {
            guiGraphics.m_280480_(saleStack, x + DETAIL_SALE_SLOT_X, y + DETAIL_SALE_SLOT_Y);
            renderItemCountNoShadow(
                    guiGraphics,
                    saleStack,
                    x + DETAIL_SALE_SLOT_X,
                    y + DETAIL_SALE_SLOT_Y
            );
        }

        List<ItemStack> priceStacks = listing.getPriceStacks();

        // Always draws four price slot backgrounds in a 2x2 grid: i % 2 picks the column and i / 2
        // the row, so i = 3 lands at (116 + 18, 35 + 18) = (134, 53). Price entries past the
        // fourth are not drawn.
        for (int i = 0; i < 4; i++) {
            int priceSlotX = x + DETAIL_PRICE_SLOT_FIRST_X + (i % 2) * DETAIL_PRICE_SLOT_GAP;
            int priceSlotY = y + DETAIL_PRICE_SLOT_FIRST_Y + (i / 2) * DETAIL_PRICE_SLOT_GAP;

            renderSlotBackground(guiGraphics, priceSlotX, priceSlotY);

            if (i < priceStacks.size()) {
                ItemStack priceStack = priceStacks.get(i);

                if (!priceStack.m_41619_()) {
                    guiGraphics.m_280480_(priceStack, priceSlotX, priceSlotY);
                    renderItemCountNoShadow(guiGraphics, priceStack, priceSlotX, priceSlotY);
                }
            }
        }

        // The inventory is re-scanned every frame, so the buy button updates as soon as the
        // inventory changes.
        boolean canBuy = canClientBuySelectedListing();

        renderDetailButton(
                guiGraphics,
                mouseX,
                mouseY,
                x + getDetailBuyButtonX(),
                y + DETAIL_BUTTON_Y,
                Component.m_237115_("screen.mashop.shop_detail.buy"),
                canBuy
        );

        // The cancel button is always active, since it only closes the detail view.
        renderDetailButton(
                guiGraphics,
                mouseX,
                mouseY,
                x + getDetailCancelButtonX(),
                y + DETAIL_BUTTON_Y,
                Component.m_237115_("screen.mashop.shop_detail.cancel"),
                true
        );

        // The inventory label is the f_169604_ component at (8, 73), just above the first
        // inventory row at y 84.
        guiGraphics.m_280614_(
                this.f_96547_,
                this.f_169604_,
                x + DETAIL_INVENTORY_LABEL_X,
                y + DETAIL_INVENTORY_LABEL_Y,
                TEXT_COLOR,
                false
        );

        renderPlayerInventoryArea(guiGraphics, x, y);
    }

    private int getDetailBuyButtonX() {
        return getDetailButtonStartX();
    }

    private int getDetailCancelButtonX() {
        return getDetailButtonStartX() + DETAIL_BUTTON_WIDTH + DETAIL_BUTTON_GAP;
    }

    /**
     * Centres the two buttons in the space between the sale slot's right edge and the price grid:
     * that space is 116 - 24 = 92 wide, the group is 36 + 4 + 36 = 76, so the buy button starts at
     * 24 + 8 = 32 and cancel at 32 + 40 = 72.
     */
    private int getDetailButtonStartX() {
        int saleSlotRightX = DETAIL_SALE_SLOT_X + DETAIL_SLOT_SIZE;
        int priceSlotLeftX = DETAIL_PRICE_SLOT_FIRST_X;
        int buttonGroupWidth = DETAIL_BUTTON_WIDTH + DETAIL_BUTTON_GAP + DETAIL_BUTTON_WIDTH;
        int availableSpaceWidth = priceSlotLeftX - saleSlotRightX;

        return saleSlotRightX + (availableSpaceWidth - buttonGroupWidth) / 2;
    }

    private void renderDetailButton(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            int x,
            int y,
            Component label,
            boolean active
    ) {
        // Same colour rules as the icon buttons, but drawn as two layers only, so the state colour
        // fills the whole button under a centred label at y + 5.
        boolean hovered = active && isMouseInside(mouseX, mouseY, x, y, DETAIL_BUTTON_WIDTH, DETAIL_BUTTON_HEIGHT);

        int buttonColor;

        if (!active) {
            buttonColor = BUTTON_DISABLED_COLOR;
        } else if (hovered) {
            buttonColor = BUTTON_HOVER_COLOR;
        } else {
            buttonColor = BUTTON_COLOR;
        }

        guiGraphics.m_280509_(x - 1, y - 1, x + DETAIL_BUTTON_WIDTH + 1, y + DETAIL_BUTTON_HEIGHT + 1, BORDER_COLOR);
        guiGraphics.m_280509_(x, y, x + DETAIL_BUTTON_WIDTH, y + DETAIL_BUTTON_HEIGHT, buttonColor);

        drawCenteredStringNoShadow(
                guiGraphics,
                label,
                x + DETAIL_BUTTON_WIDTH / 2,
                y + 5,
                TEXT_COLOR
        );
    }

    /**
     * Draws the player's slots straight from playerInventory: the three rows use index column +
     * row * 9 + 9, so row 2 column 8 is 8 + 18 + 9 = 35, and the hotbar row below uses indexes 0
     * to 8. These slots only display items; mouseClickedDetail does nothing with them.
     */
    private void renderPlayerInventoryArea(GuiGraphics guiGraphics, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                int slotX = x + DETAIL_PLAYER_INVENTORY_X + column * 18;
                int slotY = y + DETAIL_PLAYER_INVENTORY_Y + row * 18;
                int inventoryIndex = column + row * 9 + 9;

                renderSlotBackground(guiGraphics, slotX, slotY);
                renderInventoryStack(guiGraphics, playerInventory.m_8020_(inventoryIndex), slotX, slotY);
            }
        }

        for (int column = 0; column < 9; column++) {
            int slotX = x + DETAIL_PLAYER_INVENTORY_X + column * 18;
            int slotY = y + DETAIL_HOTBAR_Y;

            renderSlotBackground(guiGraphics, slotX, slotY);
            renderInventoryStack(guiGraphics, playerInventory.m_8020_(column), slotX, slotY);
        }
    }

    private void renderInventoryStack(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            guiGraphics.m_280480_(stack, x, y);
            renderItemCountNoShadow(guiGraphics, stack, x, y);
        }
    }

    /**
     * Only the sale slot and the drawn price slots show a tooltip here; inventory slots in the
     * detail view show none. The tooltip is a single line with the stack's name and m_41613_
     * value.
     */
    private void renderDetailStackTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        ItemStack hoveredStack = getDetailHoveredStack(mouseX, mouseY);

        if (hoveredStack.m_41619_()) {
            return;
        }

        guiGraphics.m_280557_(
                this.f_96547_,
                Component.m_237110_(
                        "screen.mashop.shop_detail.tooltip_stack",
                        hoveredStack.m_41786_(),
                        hoveredStack.m_41613_()
                ),
                mouseX,
                mouseY
        );
    }

    /**
     * Only button 0 acts. Buy sends a packet only when the client-side inventory check passes, and
     * the view stays open afterwards with no local change to any list; every click returns true.
     */
    private boolean mouseClickedDetail(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return true;
        }

        if (isInsideDetailBuyButton(mouseX, mouseY)) {
            if (selectedListing != null && canClientBuySelectedListing()) {
                ModNetworking.sendToServer(new BuyListingPacket(selectedListing.getListingId()));
            }

            return true;
        }

        if (isInsideDetailCancelButton(mouseX, mouseY)) {
            closeDetail();

            return true;
        }

        return true;
    }

    /**
     * Returns ItemStack.f_41583_ when the mouse is over no stack. The price loop checks only the
     * first min(4, size) entries, the same slots renderDetailScreen fills.
     */
    private ItemStack getDetailHoveredStack(double mouseX, double mouseY) {
        if (!isDetailOpen()) {
            return ItemStack.f_41583_;
        }

        ShopListing listing = selectedListing;

        if (listing == null) {
            return ItemStack.f_41583_;
        }

        int x = this.f_97735_;
        int y = this.f_97736_;

        if (isMouseInside(mouseX, mouseY, x + DETAIL_SALE_SLOT_X, y + DETAIL_SALE_SLOT_Y, DETAIL_SLOT_SIZE, DETAIL_SLOT_SIZE)) {
            return listing.getSaleStack();
        }

        List<ItemStack> priceStacks = listing.getPriceStacks();

        for (int i = 0; i < Math.min(4, priceStacks.size()); i++) {
            int priceSlotX = x + DETAIL_PRICE_SLOT_FIRST_X + (i % 2) * DETAIL_PRICE_SLOT_GAP;
            int priceSlotY = y + DETAIL_PRICE_SLOT_FIRST_Y + (i / 2) * DETAIL_PRICE_SLOT_GAP;

            if (isMouseInside(mouseX, mouseY, priceSlotX, priceSlotY, DETAIL_SLOT_SIZE, DETAIL_SLOT_SIZE)) {
                return priceStacks.get(i);
            }
        }

        return ItemStack.f_41583_;
    }

    /**
     * A client-side check that drives the buy button's enabled state and gates the buy packet.
     */
    private boolean canClientBuySelectedListing() {
        if (selectedListing == null) {
            return false;
        }

        return hasClientPriceStacks(selectedListing.getPriceStacks());
    }

    /**
     * Works on a list built from the 36 inventory slots, each passed through m_41777_, so the real
     * slots are left alone. Each price stack in turn draws its m_41613_ value from the matching
     * entries through m_41774_, and the amounts taken stay taken for later price stacks. For
     * example, prices of 40 and 30 of one item against a single entry of 64: the first takes 40,
     * the second finds 24 left, keeps remainingCount 6 and the method returns false.
     */
    private boolean hasClientPriceStacks(List<ItemStack> priceStacks) {
        List<ItemStack> virtualStacks = new ArrayList<>();

        for (int slotIndex = 0; slotIndex < MAIN_INVENTORY_SIZE; slotIndex++) {
            virtualStacks.add(playerInventory.m_8020_(slotIndex).m_41777_());
        }

        for (ItemStack priceStack : priceStacks) {
            // Price stacks failing the m_41619_ check cost nothing, and an empty price list
            // returns true.
            if (priceStack.m_41619_()) {
                continue;
            }

            int remainingCount = priceStack.m_41613_();

            for (ItemStack virtualStack : virtualStacks) {
                if (remainingCount <= 0) {
                    break;
                }

                // ItemStack.m_150942_ decides whether an inventory entry may pay for this price
                // stack; entries it rejects are skipped.
                if (!ItemStack.m_150942_(virtualStack, priceStack)) {
                    continue;
                }

                int removeCount = Math.min(remainingCount, virtualStack.m_41613_());
                virtualStack.m_41774_(removeCount);
                remainingCount -= removeCount;
            }

            if (remainingCount > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses the same x from getDetailBuyButtonX and y from DETAIL_BUTTON_Y as the render call, so
     * the hit box matches the drawn button.
     */
    private boolean isInsideDetailBuyButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + getDetailBuyButtonX(),
                this.f_97736_ + DETAIL_BUTTON_Y,
                DETAIL_BUTTON_WIDTH,
                DETAIL_BUTTON_HEIGHT
        );
    }

    private boolean isInsideDetailCancelButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + getDetailCancelButtonX(),
                this.f_97736_ + DETAIL_BUTTON_Y,
                DETAIL_BUTTON_WIDTH,
                DETAIL_BUTTON_HEIGHT
        );
    }

    /**
     * The only test for the detail view; every handler checks it before myShopOpen.
     */
    private boolean isDetailOpen() {
        return selectedListing != null;
    }

    /**
     * Only clears the selection; myShopOpen is left unchanged, and it is false whenever the detail
     * view was opened, so the main grid shows next.
     */
    private void closeDetail() {
        selectedListing = null;
    }

    /**
     * Makes an Items.f_42680_ stack whose tag has a SkullOwner string holding the name from
     * playerInventory.f_35978_.m_36316_().getName().
     */
    private ItemStack createPlayerHead(Inventory playerInventory) {
        ItemStack playerHead = new ItemStack(Items.f_42680_);

        CompoundTag tag = new CompoundTag();
        tag.m_128359_("SkullOwner", playerInventory.f_35978_.m_36316_().getName());

        playerHead.m_41751_(tag);

        return playerHead;
    }

    /**
     * The cell is found by dividing the offset from the first slot by 18, then the point must also
     * lie inside that cell's 16x16 slot. For example, a mouse 24 pixels right of the first slot is
     * in column 1, whose slot starts at 18, so it hits, while one at 34 is in column 1's gap and
     * returns null.
     */
    private ShopListing getListingAt(double mouseX, double mouseY) {
        int firstX = this.f_97735_ + LISTING_FIRST_X;
        int firstY = this.f_97736_ + LISTING_FIRST_Y;

        // The double coordinates are truncated to int; the negative check comes before the
        // division because integer division rounds toward zero, so -5 / 18 would otherwise become
        // column 0.
        int relativeX = (int) mouseX - firstX;
        int relativeY = (int) mouseY - firstY;

        if (relativeX < 0 || relativeY < 0) {
            return null;
        }

        int column = relativeX / LISTING_SLOT_GAP;
        int row = relativeY / LISTING_SLOT_GAP;

        if (column < 0 || column >= LISTING_COLUMNS || row < 0 || row >= LISTING_ROWS) {
            return null;
        }

        int slotX = firstX + column * LISTING_SLOT_GAP;
        int slotY = firstY + row * LISTING_SLOT_GAP;

        if (!isMouseInside(mouseX, mouseY, slotX, slotY, 16, 16)) {
            return null;
        }

        // Maps the cell to a list index on the current page; cells past the end of the list return
        // null.
        int listingIndex = currentPage * LISTINGS_PER_PAGE + row * LISTING_COLUMNS + column;

        if (listingIndex < 0 || listingIndex >= listings.size()) {
            return null;
        }

        return listings.get(listingIndex);
    }

    /**
     * Same cell maths as getListingAt on the left my-shop panel, but the index goes into a freshly
     * filtered owned list built on each call. It does not check which view is open; callers only
     * use it in the my-shop view.
     */
    private ShopListing getMyShopListingAt(double mouseX, double mouseY) {
        int firstX = this.f_97735_ + MY_SHOP_LISTING_SLOT_FIRST_X;
        int firstY = this.f_97736_ + MY_SHOP_SLOT_FIRST_Y;

        int relativeX = (int) mouseX - firstX;
        int relativeY = (int) mouseY - firstY;

        if (relativeX < 0 || relativeY < 0) {
            return null;
        }

        int column = relativeX / MY_SHOP_SLOT_GAP;
        int row = relativeY / MY_SHOP_SLOT_GAP;

        if (column < 0 || column >= MY_SHOP_COLUMNS || row < 0 || row >= MY_SHOP_ROWS) {
            return null;
        }

        int slotX = firstX + column * MY_SHOP_SLOT_GAP;
        int slotY = firstY + row * MY_SHOP_SLOT_GAP;

        if (!isMouseInside(mouseX, mouseY, slotX, slotY, 16, 16)) {
            return null;
        }

        int listingIndex = myShopListingPage * MY_SHOP_ITEMS_PER_PAGE
                + row * MY_SHOP_COLUMNS
                + column;

        List<ShopListing> ownedListings = getOwnedListings();

        if (listingIndex < 0 || listingIndex >= ownedListings.size()) {
            return null;
        }

        return ownedListings.get(listingIndex);
    }

    /**
     * Same cell maths for the right panel, returning the index into settlementStacks, or -1 for a
     * miss, a gap or a cell past the end of the list.
     */
    private int getMyShopSettlementIndexAt(double mouseX, double mouseY) {
        int firstX = this.f_97735_ + MY_SHOP_SETTLEMENT_SLOT_FIRST_X;
        int firstY = this.f_97736_ + MY_SHOP_SLOT_FIRST_Y;

        int relativeX = (int) mouseX - firstX;
        int relativeY = (int) mouseY - firstY;

        if (relativeX < 0 || relativeY < 0) {
            return -1;
        }

        int column = relativeX / MY_SHOP_SLOT_GAP;
        int row = relativeY / MY_SHOP_SLOT_GAP;

        if (column < 0 || column >= MY_SHOP_COLUMNS || row < 0 || row >= MY_SHOP_ROWS) {
            return -1;
        }

        int slotX = firstX + column * MY_SHOP_SLOT_GAP;
        int slotY = firstY + row * MY_SHOP_SLOT_GAP;

        if (!isMouseInside(mouseX, mouseY, slotX, slotY, 16, 16)) {
            return -1;
        }

        int settlementIndex = myShopSettlementPage * MY_SHOP_ITEMS_PER_PAGE
                + row * MY_SHOP_COLUMNS
                + column;

        if (settlementIndex < 0 || settlementIndex >= settlementStacks.size()) {
            return -1;
        }

        return settlementIndex;
    }

    /**
     * Keeps the listings whose getSellerUuid() equals the value from
     * playerInventory.f_35978_.m_20148_(), in their original order. The list is rebuilt on every
     * call, so a cancel shows up immediately in the grid, the tooltips and the page limits.
     */
    private List<ShopListing> getOwnedListings() {
        List<ShopListing> ownedListings = new ArrayList<>();

        for (ShopListing listing : listings) {
            if (playerInventory.f_35978_.m_20148_().equals(listing.getSellerUuid())) {
                ownedListings.add(listing);
            }
        }

        return ownedListings;
    }

    /**
     * This and the five hit tests below use the same constants as their render calls, so moving a
     * button means changing only its constant.
     */
    private boolean isInsidePreviousButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + PREVIOUS_BUTTON_X,
                this.f_97736_ + BOTTOM_BUTTON_Y,
                ICON_BUTTON_SIZE,
                ICON_BUTTON_SIZE
        );
    }

    private boolean isInsideMyShopButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + MY_SHOP_BUTTON_X,
                this.f_97736_ + BOTTOM_BUTTON_Y,
                ICON_BUTTON_SIZE,
                ICON_BUTTON_SIZE
        );
    }

    private boolean isInsideNextButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + NEXT_BUTTON_X,
                this.f_97736_ + BOTTOM_BUTTON_Y,
                ICON_BUTTON_SIZE,
                ICON_BUTTON_SIZE
        );
    }

    private boolean isInsideMyShopListingPreviousButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + MY_SHOP_LISTING_PREVIOUS_BUTTON_X,
                this.f_97736_ + MY_SHOP_ARROW_BUTTON_Y,
                MY_SHOP_ARROW_BUTTON_SIZE,
                MY_SHOP_ARROW_BUTTON_SIZE
        );
    }

    private boolean isInsideMyShopListingNextButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + MY_SHOP_LISTING_NEXT_BUTTON_X,
                this.f_97736_ + MY_SHOP_ARROW_BUTTON_Y,
                MY_SHOP_ARROW_BUTTON_SIZE,
                MY_SHOP_ARROW_BUTTON_SIZE
        );
    }

    private boolean isInsideMyShopSettlementPreviousButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + MY_SHOP_SETTLEMENT_PREVIOUS_BUTTON_X,
                this.f_97736_ + MY_SHOP_ARROW_BUTTON_Y,
                MY_SHOP_ARROW_BUTTON_SIZE,
                MY_SHOP_ARROW_BUTTON_SIZE
        );
    }

    private boolean isInsideMyShopSettlementNextButton(double mouseX, double mouseY) {
        return isMouseInside(
                mouseX,
                mouseY,
                this.f_97735_ + MY_SHOP_SETTLEMENT_NEXT_BUTTON_X,
                this.f_97736_ + MY_SHOP_ARROW_BUTTON_Y,
                MY_SHOP_ARROW_BUTTON_SIZE,
                MY_SHOP_ARROW_BUTTON_SIZE
        );
    }

    private boolean isPreviousPageAvailable() {
        return currentPage > 0;
    }

    private boolean isNextPageAvailable() {
        return currentPage < getMaxPage();
    }

    private boolean isMyShopListingPreviousPageAvailable() {
        return myShopListingPage > 0;
    }

    private boolean isMyShopListingNextPageAvailable() {
        return myShopListingPage < getMyShopListingMaxPage();
    }

    private boolean isMyShopSettlementPreviousPageAvailable() {
        return myShopSettlementPage > 0;
    }

    private boolean isMyShopSettlementNextPageAvailable() {
        return myShopSettlementPage < getMyShopSettlementMaxPage();
    }

    /**
     * Zero-based last page: 40 listings give (40 - 1) / 40 = 0 and 41 give 1; an empty list is
     * treated as having page 0.
     */
    private int getMaxPage() {
        if (listings.isEmpty()) {
            return 0;
        }

        return (listings.size() - 1) / LISTINGS_PER_PAGE;
    }

    /**
     * Same rule for the owned listings at 12 per page: 12 give page 0, 13 give page 1.
     */
    private int getMyShopListingMaxPage() {
        List<ShopListing> ownedListings = getOwnedListings();

        if (ownedListings.isEmpty()) {
            return 0;
        }

        return (ownedListings.size() - 1) / MY_SHOP_ITEMS_PER_PAGE;
    }

    private int getMyShopSettlementMaxPage() {
        if (settlementStacks.isEmpty()) {
            return 0;
        }

        return (settlementStacks.size() - 1) / MY_SHOP_ITEMS_PER_PAGE;
    }

    /**
     * Raises a negative page to 0 first, then lowers it to the max page; since the max page is
     * never negative, the result always lies between 0 and the max page.
     */
    private void clampCurrentPage() {
        if (currentPage < 0) {
            currentPage = 0;
        }

        int maxPage = getMaxPage();

        if (currentPage > maxPage) {
            currentPage = maxPage;
        }
    }

    /**
     * Clamps both my-shop pages the same way and on every call, even when only one of them
     * changed.
     */
    private void clampMyShopPages() {
        if (myShopListingPage < 0) {
            myShopListingPage = 0;
        }

        int maxListingPage = getMyShopListingMaxPage();

        if (myShopListingPage > maxListingPage) {
            myShopListingPage = maxListingPage;
        }

        if (myShopSettlementPage < 0) {
            myShopSettlementPage = 0;
        }

        int maxSettlementPage = getMyShopSettlementMaxPage();

        if (myShopSettlementPage > maxSettlementPage) {
            myShopSettlementPage = maxSettlementPage;
        }
    }

    /**
     * Centres by starting at centerX minus half the text width, measured with m_92852_; for a text
     * 41 pixels wide it starts 20 pixels left of the centre because of integer division. It passes
     * false as the last argument, as every m_280614_ call in this screen does.
     */
    private void drawCenteredStringNoShadow(
            GuiGraphics guiGraphics,
            Component text,
            int centerX,
            int y,
            int color
    ) {
        guiGraphics.m_280614_(
                this.f_96547_,
                text,
                centerX - this.f_96547_.m_92852_(text) / 2,
                y,
                color,
                false
        );
    }

    /**
     * Skips stacks that fail the m_41619_ check and stacks whose m_41613_ value is 1, so only
     * larger counts are drawn.
     */
    private void renderItemCountNoShadow(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() == 1) {
            return;
        }

        String countText = String.valueOf(stack.m_41613_());

        // Pushes the pose, moves 200 units along z before drawing the count, and pops afterwards
        // so the translation does not carry over to later draws.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);

        // The text's right edge lands at x + 17 whatever its width, and its top at y + 9, near the
        // slot's bottom-right corner.
        guiGraphics.m_280056_(
                this.f_96547_,
                countText,
                x + 19 - 2 - this.f_96547_.m_92895_(countText),
                y + 6 + 3,
                0xFFFFFFFF,
                false
        );

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * A half-open box: the left and top edges count as inside and the right and bottom edges do
     * not, so with x 34 and width 16 any mouseX from 34 up to but not including 50 is inside.
     */
    private boolean isMouseInside(
            double mouseX,
            double mouseY,
            int x,
            int y,
            int width,
            int height
    ) {
        return mouseX >= x
                && mouseX < x + width
                && mouseY >= y
                && mouseY < y + height;
    }
}
