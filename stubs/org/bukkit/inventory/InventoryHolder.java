// Stand-in for the Paper 1.21 API's org.bukkit.inventory.InventoryHolder (the server is not served by any registry here).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
