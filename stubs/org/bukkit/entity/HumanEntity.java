// Stand-in for the Paper 1.21 API's org.bukkit.entity.HumanEntity (the server is not served by any registry here).
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's inventory, the item on their cursor and the view they have open: an opened inventory, or
 * else their own crafting view.
 */
public abstract class HumanEntity implements CommandSender, InventoryHolder {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory crafting = new Inventory(this, 9, "Crafting");
    private InventoryView view = new InventoryView(crafting, this);
    private ItemStack cursor;

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes what is open, then opens the inventory. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory, this);
        return view;
    }

    /** Fires InventoryCloseEvent when an inventory other than the player's own is open. */
    public void closeInventory() {
        InventoryView closed = view;
        if (closed.getTopInventory() == crafting) return;
        view = new InventoryView(crafting, this);
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        this.cursor = item;
    }
}
