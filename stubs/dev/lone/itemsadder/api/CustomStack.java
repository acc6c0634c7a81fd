// Stand-in for the ItemsAdder plug-in's dev.lone.itemsadder.api.CustomStack (no registry here serves it).
package dev.lone.itemsadder.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * A custom item by its namespaced id. The stand-in holds only the items registered with it.
 */
public class CustomStack {
    private static final Map<String, CustomStack> ITEMS = new HashMap<>();
    private final ItemStack itemStack;

    private CustomStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    /** Adds a custom item to the stand-in (the stand-in's own member). */
    public static void register(String namespacedID, ItemStack itemStack) {
        ITEMS.put(namespacedID, new CustomStack(itemStack));
    }

    /** The custom item of an id, or null when there is none. */
    public static CustomStack getInstance(String namespacedID) {
        return ITEMS.get(namespacedID);
    }

    public ItemStack getItemStack() {
        return itemStack.clone();
    }
}
