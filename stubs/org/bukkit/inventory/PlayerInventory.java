// Stand-in for the Paper 1.21 API's org.bukkit.inventory.PlayerInventory (the server is not served by any registry here).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * A player's 36 slots: the hotbar is 0 to 8, the main inventory 9 to 35.
 */
public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity owner) {
        super(owner, 36, "Inventory");
    }
}
