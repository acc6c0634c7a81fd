// Stand-in for the Paper 1.21 API's org.bukkit.entity.Item (the server is not served by any registry here).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * An item lying in the world.
 */
public class Item {
    private final ItemStack stack;
    private boolean dead;

    public Item(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
