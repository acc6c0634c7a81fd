package nl.vellalio.menus.contents;

import nl.vellalio.menus.OdalitaMenus;
import nl.vellalio.menus.items.MenuItem;
import nl.vellalio.menus.items.UpdatableItem;
import nl.vellalio.menus.iterators.MenuIterator;
import nl.vellalio.menus.iterators.MenuIteratorType;
import nl.vellalio.menus.menu.type.MenuType;
import nl.vellalio.menus.pagination.PaginationBuilder;

import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The title, type and slot items of one menu. Title and type take effect when the menu opens;
 * items set while it is open are rendered at once.
 */
public final class MenuContents {

    private final OdalitaMenus menus;
    private final MenuItem[] items = new MenuItem[MenuType.CHEST_6_ROW.getSize()];
    private final int[] ticks = new int[items.length];
    private String title;
    private MenuType menuType;
    private Inventory inventory;
    private boolean open;

    @ApiStatus.Internal
    public MenuContents(@NotNull OdalitaMenus menus, @NotNull String title, @NotNull MenuType menuType) {
        this.menus = menus;
        this.title = title;
        this.menuType = menuType;
    }

    public @NotNull OdalitaMenus getMenus() {
        return menus;
    }

    public @NotNull String getTitle() {
        return title;
    }

    public void setTitle(@NotNull String title) {
        this.title = title;
    }

    public @NotNull MenuType getMenuType() {
        return menuType;
    }

    /**
     * @param menuType the type the menu opens with
     */
    public void setMenuType(@NotNull MenuType menuType) {
        this.menuType = menuType;
    }

    /**
     * @return the inventory of the menu, or null before it opens
     */
    public @Nullable Inventory getInventory() {
        return inventory;
    }

    /**
     * @param slot the slot index
     * @return the item in the slot, or null when it is empty or outside the menu type
     */
    public @Nullable MenuItem getItem(int slot) {
        return slot >= 0 && slot < menuType.getSize() ? items[slot] : null;
    }

    /**
     * Puts an item in every slot of the current menu type.
     *
     * @param item the item
     */
    public void fill(@NotNull MenuItem item) {
        for (int slot = 0; slot < menuType.getSize(); slot++) {
            set(slot, item);
        }
    }

    /**
     * Puts an item in a slot, rendering it at once when the menu is open.
     *
     * @param slot the slot index, below the size of the menu type
     * @param item the item, or null to empty the slot
     */
    public void set(int slot, @Nullable MenuItem item) {
        items[slot] = item;
        ticks[slot] = 0;
        if (open) render(slot);
    }

    /**
     * Starts building a pagination over slots of this menu.
     *
     * @param id           a name for the pagination, not otherwise used
     * @param itemsPerPage the number of items on a page, 1 or more
     * @return the builder
     */
    public @NotNull PaginationBuilder pagination(@NotNull String id, int itemsPerPage) {
        return new PaginationBuilder(this, id, itemsPerPage);
    }

    /**
     * Makes an iterator that walks the slots from (row, column) to the last slot of the menu.
     *
     * @param id     a name for the iterator, not otherwise used
     * @param type   the walking order
     * @param row    the start row, from 0
     * @param column the start column, 0 to 8
     * @return the iterator
     */
    public @NotNull MenuIterator createIterator(@NotNull String id, @NotNull MenuIteratorType type, int row, int column) {
        return new MenuIterator(this, type, row, column);
    }

    /**
     * Attaches the created inventory, marks the menu open and renders every slot into it.
     */
    @ApiStatus.Internal
    public void open(@NotNull Inventory inventory) {
        this.inventory = inventory;
        this.open = true;
        for (int slot = 0; slot < menuType.getSize(); slot++) {
            ticks[slot] = 0;
            render(slot);
        }
    }

    /**
     * Ends the menu: its items are no longer rendered or updated.
     */
    @ApiStatus.Internal
    public void close() {
        this.open = false;
    }

    /**
     * Counts one tick for every updatable item and renders those whose update ticks have passed.
     */
    @ApiStatus.Internal
    public void tick() {
        for (int slot = 0; slot < menuType.getSize() && open; slot++) {
            if (items[slot] instanceof UpdatableItem item && ++ticks[slot] >= item.getUpdateTicks()) {
                ticks[slot] = 0;
                render(slot);
            }
        }
    }

    private void render(int slot) {
        MenuItem item = items[slot];
        inventory.setItem(slot, item == null ? null : item.buildItemStack(menus, this));
    }

}
