package nl.vellalio.menus;

import java.util.function.Consumer;

import nl.vellalio.menus.contents.MenuContents;
import nl.vellalio.menus.items.MenuItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

/**
 * Handles clicks, drags and closes of the menus of one {@link OdalitaMenus}. Any click or drag in
 * a view that has such a menu on top is cancelled, so no item moves.
 */
public final class MenuListener implements Listener {

    private final OdalitaMenus menus;

    MenuListener(OdalitaMenus menus) {
        this.menus = menus;
    }

    /**
     * Cancels the click, then passes it to the click handler of the clicked menu slot, if any.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        MenuContents contents = contentsOf(event.getInventory());
        if (contents == null) return;
        event.setCancelled(true);

        int slot = event.getRawSlot();
        if (slot < 0 || slot >= event.getInventory().getSize()) return;
        MenuItem item = contents.getItem(slot);
        if (item == null) return;
        Consumer<InventoryClickEvent> onClick = item.onClick(menus, contents);
        if (onClick != null) onClick.accept(event);
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (contentsOf(event.getInventory()) != null) event.setCancelled(true);
    }

    /**
     * Ends the closed menu, so its items stop updating.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        MenuContents contents = contentsOf(event.getInventory());
        if (contents != null) menus.close(contents);
    }

    /**
     * @return the contents of the inventory when it is a menu of this instance, else null
     */
    private MenuContents contentsOf(Inventory inventory) {
        if (inventory != null && inventory.getHolder() instanceof MenuHolder holder && holder.getContents().getMenus() == menus) {
            return holder.getContents();
        }
        return null;
    }

}
