package nl.vellalio.menus.pagination;

import nl.vellalio.menus.contents.MenuContents;
import nl.vellalio.menus.iterators.MenuIterator;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Builds a {@link Pagination}. Made by {@link MenuContents#pagination}; an iterator must be set
 * before {@link #create()}.
 */
public final class PaginationBuilder {

    private final MenuContents contents;
    private final int itemsPerPage;
    private MenuIterator iterator;

    @ApiStatus.Internal
    public PaginationBuilder(@NotNull MenuContents contents, @NotNull String id, int itemsPerPage) {
        this.contents = contents;
        this.itemsPerPage = itemsPerPage;
    }

    /**
     * Accepted for compatibility; pages always switch at once, whatever the value.
     *
     * @param asyncPageSwitching ignored
     * @return this builder
     */
    public @NotNull PaginationBuilder asyncPageSwitching(boolean asyncPageSwitching) {
        return this;
    }

    /**
     * @param iterator the slots the page items go into, in order
     * @return this builder
     */
    public @NotNull PaginationBuilder iterator(@NotNull MenuIterator iterator) {
        this.iterator = iterator;
        return this;
    }

    /**
     * @return the pagination, on page 0; nothing is rendered until a page is set or turned
     */
    public @NotNull Pagination create() {
        return new Pagination(contents, itemsPerPage, iterator);
    }

}
