package nl.vellalio.menus.iterators;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.vellalio.menus.contents.MenuContents;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Walks the slots of a menu from a start position to its last slot, passing over blacklisted
 * slots. Made by {@link MenuContents#createIterator}.
 */
public final class MenuIterator {

    private final MenuContents contents;
    private final MenuIteratorType type;
    private final int startSlot;
    private final Set<Integer> blacklist = new HashSet<>();

    @ApiStatus.Internal
    public MenuIterator(@NotNull MenuContents contents, @NotNull MenuIteratorType type, int row, int column) {
        this.contents = contents;
        this.type = type;
        this.startSlot = row * 9 + column;
    }

    /**
     * Adds slots the iterator passes over.
     *
     * @param slots the slot indexes
     * @return this iterator
     */
    public @NotNull MenuIterator blacklist(int... slots) {
        for (int slot : slots) {
            blacklist.add(slot);
        }
        return this;
    }

    /**
     * @return the slots in walking order, up to the last slot of the menu's current type
     */
    public @NotNull List<Integer> getSlots() {
        List<Integer> slots = new ArrayList<>();
        switch (type) {
            case HORIZONTAL -> {
                for (int slot = startSlot; slot < contents.getMenuType().getSize(); slot++) {
                    if (!blacklist.contains(slot)) slots.add(slot);
                }
            }
        }
        return slots;
    }

}
