/*
 * Callback given every slot position covered by a drag plus the Bukkit drag event, answering
 * shouldPlace with a boolean.
 */
package nl.vellalio.menus.contents.placeableitem;

import java.util.List;

import nl.vellalio.menus.contents.pos.SlotPos;

import org.bukkit.event.inventory.InventoryDragEvent;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface PlaceableItemDragAction {

    boolean shouldPlace(@NotNull List<SlotPos> draggedSlots, @NotNull InventoryDragEvent event);

}
