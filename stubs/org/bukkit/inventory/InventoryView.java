// Stand-in for the Paper 1.21 API's org.bukkit.inventory.InventoryView (the server is not served by any registry here).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * What a player sees: the top inventory's slots, then their own inventory's, numbered as raw slots in the
 * game's order (main inventory first, hotbar last).
 */
public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.title;
    }

    public int countSlots() {
        return top.getSize() + 36;
    }

    /** The inventory a raw slot lies in, or null outside the view. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < top.getSize() ? top : getBottomInventory();
    }

    /** The slot of a raw slot within its own inventory. */
    public int convertSlot(int rawSlot) {
        int bottom = rawSlot - top.getSize();
        return bottom < 0 ? rawSlot : (bottom + 9) % 36;
    }

    public ItemStack getItem(int rawSlot) {
        return getInventory(rawSlot).getItem(convertSlot(rawSlot));
    }
}
