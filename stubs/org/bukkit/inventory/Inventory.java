// Stand-in for the Paper 1.21 API's org.bukkit.inventory.Inventory (the server is not served by any registry here).
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Slots of item stacks; an empty slot, or one set to air, holds null.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] contents;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /**
     * Puts each stack into the first empty slot; those that find none are returned by argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < contents.length && contents[slot] != null) slot++;
            if (slot < contents.length) contents[slot] = items[i];
            else left.put(i, items[i]);
        }
        return left;
    }
}
