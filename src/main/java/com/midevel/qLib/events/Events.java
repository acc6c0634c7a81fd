/*
 * Keeps items flagged as menu items out of players' hands and out of the world. Each handler
 * ignores events that are already cancelled, then tests the item with isMenuItem. A click on such
 * an item is cancelled, and the item is removed if it sits in the clicker's own inventory. A drop
 * deletes the dropped entity, and any other spawn of such an item removes the entity.
 */
package com.midevel.qLib.events;

import com.midevel.qLib.helper.StringUtils;
import com.midevel.qLib.nbtapi.NBT;
import com.midevel.qLib.nbtapi.iface.ReadableNBT;

import java.util.Objects;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener {

    @EventHandler
    public void onInventoryClickEvent(InventoryClickEvent event) {
        if (event.isCancelled()) return;

        ItemStack itemStack = event.getCurrentItem();

        if (isMenuItem(itemStack)) {
            event.setCancelled(true);
            // Cancelling alone stops the click from moving the item. The slot is cleared only when
            // the clicked inventory is the player's own, so the same item in another open
            // inventory stays in place.
            if (event.getClickedInventory() != null && event.getClickedInventory().equals(event.getWhoClicked().getInventory())) {
                event.setCurrentItem(null);
                event.getWhoClicked().sendMessage(StringUtils.colorize("&cA duplicated item has been deleted from your inventory."));
            }
        }
    }

    @EventHandler
    public void onPlayerDropItemEvent(PlayerDropItemEvent event) {
        if (event.isCancelled()) return;

        ItemStack itemStack = event.getItemDrop().getItemStack();

        if (isMenuItem(itemStack)) {
            // The drop goes ahead and the dropped item entity is removed. Cancelling the drop would
            // put the item back in the player's inventory.
            event.getItemDrop().remove();
            event.getPlayer().sendMessage(StringUtils.colorize("&cA duplicated item has been deleted from your inventory."));
        }
    }

    @EventHandler
    public void onItemSpawn(ItemSpawnEvent event) {
        if (event.isCancelled()) return;

        ItemStack item = event.getEntity().getItemStack();

        if (isMenuItem(item)) {
            event.getEntity().remove();
        }
    }

    /**
     * True only when the item has meta and its minecraft:custom_data component holds q_menu_item
     * as true. A null item, an item without meta, or a missing custom_data tag gives false.
     */
    public boolean isMenuItem(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        return NBT.getComponents(item, nbt -> {
            if (nbt != null && nbt.hasTag("minecraft:custom_data")) {
                ReadableNBT customData = nbt.getCompound("minecraft:custom_data");
                return Objects.requireNonNull(customData).getBoolean("q_menu_item");
            }
            return false;
        });
    }
}
