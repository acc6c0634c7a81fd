package nl.vellalio.menus.items;

import java.util.function.Consumer;

import nl.vellalio.menus.OdalitaMenus;
import nl.vellalio.menus.contents.MenuContents;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item in a menu slot: the stack it shows and what a click on it does.
 */
public abstract class MenuItem {

    /**
     * Builds the stack shown in the slot. Called each time the slot is rendered.
     */
    protected abstract @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents);

    /**
     * Returns the handler of clicks on the slot, or null for none. The click is already
     * cancelled when the handler gets it.
     */
    public abstract @Nullable Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents);

    /**
     * Builds the stack shown in the slot, for use outside this class.
     */
    public final ItemStack buildItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
        return getItemStack(odalitaMenus, menuContents);
    }

}
