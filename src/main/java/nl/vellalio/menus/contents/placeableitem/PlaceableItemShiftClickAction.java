/*
 * Callback given the candidate slot positions, the event's item and the Bukkit click event,
 * answering shouldPlace with a boolean for shift-clicks.
 */
package nl.vellalio.menus.contents.placeableitem;

import java.util.List;

import nl.vellalio.menus.contents.pos.SlotPos;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface PlaceableItemShiftClickAction {

    boolean shouldPlace(@NotNull List<SlotPos> potentialSlots, @NotNull ItemStack eventItem, @NotNull InventoryClickEvent event);

}
