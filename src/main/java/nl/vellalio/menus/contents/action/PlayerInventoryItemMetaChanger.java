/*
 * Single-method callback that receives a slot number and the ItemStack there, returning nothing.
 */
package nl.vellalio.menus.contents.action;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface PlayerInventoryItemMetaChanger {

    void apply(@NotNull Integer slot, @NotNull ItemStack item);

}
