/*
 * Callback given the clicked slot position and the Bukkit click event, answering shouldPlace with
 * a boolean.
 */
package nl.vellalio.menus.contents.placeableitem;

import nl.vellalio.menus.contents.pos.SlotPos;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface PlaceableItemClickAction {

    boolean shouldPlace(@NotNull SlotPos clickedSlot, @NotNull InventoryClickEvent event);

}
