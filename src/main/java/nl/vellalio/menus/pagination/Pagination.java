package nl.vellalio.menus.pagination;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import nl.vellalio.menus.contents.MenuContents;
import nl.vellalio.menus.items.MenuItem;
import nl.vellalio.menus.iterators.MenuIterator;

import org.jetbrains.annotations.NotNull;

/**
 * Items spread over pages of itemsPerPage, shown in the slots of an iterator. The page stays
 * between 0 and the last page that holds an item (0 when there are none).
 */
public final class Pagination {

    private final MenuContents contents;
    private final int itemsPerPage;
    private final MenuIterator iterator;
    private final List<Supplier<MenuItem>> items = new ArrayList<>();
    private int page = 0;

    Pagination(MenuContents contents, int itemsPerPage, MenuIterator iterator) {
        this.contents = contents;
        this.itemsPerPage = itemsPerPage;
        this.iterator = iterator;
    }

    /**
     * Adds an item after the last one. The supplier is called each time its page is rendered;
     * adding renders nothing.
     *
     * @param itemSupplier supplies the item
     * @return this pagination
     */
    public @NotNull Pagination addItem(@NotNull Supplier<MenuItem> itemSupplier) {
        items.add(itemSupplier);
        return this;
    }

    private int getLastPage() {
        return items.isEmpty() ? 0 : (items.size() - 1) / itemsPerPage;
    }

    /**
     * Shows a page: its items go, in order, into the iterator's slots and the iterator's other
     * slots are emptied. A page out of range is moved to the nearest end.
     *
     * @param page the page, from 0
     * @return this pagination
     */
    public @NotNull Pagination setPage(int page) {
        this.page = Math.max(0, Math.min(page, getLastPage()));
        List<Integer> slots = iterator.getSlots();
        int first = this.page * itemsPerPage;
        for (int i = 0; i < slots.size(); i++) {
            int index = first + i;
            contents.set(slots.get(i), i < itemsPerPage && index < items.size() ? items.get(index).get() : null);
        }
        return this;
    }

    /**
     * Shows the next page; does nothing on the last page.
     *
     * @return this pagination
     */
    public @NotNull Pagination nextPage() {
        if (page < getLastPage()) setPage(page + 1);
        return this;
    }

    /**
     * Shows the previous page; does nothing on page 0.
     *
     * @return this pagination
     */
    public @NotNull Pagination previousPage() {
        if (page > 0) setPage(page - 1);
        return this;
    }

}
