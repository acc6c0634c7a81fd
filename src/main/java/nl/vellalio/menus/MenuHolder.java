package nl.vellalio.menus;

import nl.vellalio.menus.contents.MenuContents;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Holder of a menu's inventory; leads from the inventory back to the menu contents.
 */
final class MenuHolder implements InventoryHolder {

    private final MenuContents contents;

    MenuHolder(MenuContents contents) {
        this.contents = contents;
    }

    MenuContents getContents() {
        return contents;
    }

    @Override
    public Inventory getInventory() {
        return contents.getInventory();
    }

}
