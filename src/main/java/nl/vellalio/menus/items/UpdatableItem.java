package nl.vellalio.menus.items;

import java.util.function.Consumer;
import java.util.function.Supplier;

import nl.vellalio.menus.OdalitaMenus;
import nl.vellalio.menus.contents.MenuContents;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item whose stack is built again from its supplier, and its slot rendered again, every
 * updateTicks ticks while its menu is open. The count starts when the item is set in its slot or
 * the menu opens.
 */
public final class UpdatableItem extends MenuItem {

    private final Supplier<ItemStack> supplier;
    private final Consumer<InventoryClickEvent> onClick;
    private final int updateTicks;

    private UpdatableItem(Supplier<ItemStack> supplier, Consumer<InventoryClickEvent> onClick, int updateTicks) {
        this.supplier = supplier;
        this.onClick = onClick;
        this.updateTicks = updateTicks;
    }

    /**
     * @param supplier    builds the stack, called on every render
     * @param onClick     the click handler, or null for none
     * @param updateTicks the ticks between two renders, 1 or more
     * @return the item
     */
    public static UpdatableItem of(@NotNull Supplier<ItemStack> supplier, @Nullable Consumer<InventoryClickEvent> onClick, int updateTicks) {
        return new UpdatableItem(supplier, onClick, updateTicks);
    }

    /**
     * @return the ticks between two renders
     */
    public int getUpdateTicks() {
        return updateTicks;
    }

    @Override
    protected @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
        return supplier.get();
    }

    @Override
    public @Nullable Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
        return onClick;
    }

}
