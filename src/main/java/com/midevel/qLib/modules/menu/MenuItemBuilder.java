package com.midevel.qLib.modules.menu;

import com.midevel.qLib.QLib;
import com.midevel.qLib.nbtapi.NBT;
import com.midevel.qLib.nbtapi.iface.ReadWriteNBT;

import dev.lone.itemsadder.api.CustomStack;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Same parsing as ItemBuilder, but every constructor path sets the boolean q_menu_item to true in
 * minecraft:custom_data.
 */
public class MenuItemBuilder {

    private ItemStack item;

    /**
     * Create a new MenuItemBuilder from a Material. The item is marked as a menu item.
     *
     * @param material The material to create an item from.
     */
    public MenuItemBuilder(Material material) {
        item = new ItemStack(material);

        NBT.modifyComponents(item, nbt -> {
            nbt.getOrCreateCompound("minecraft:custom_data").setBoolean("q_menu_item", true);
        });
    }

    /**
     * Create a new MenuItemBuilder using the given Material or an ItemsAdder item. You can also use
     * PLAYER_HEAD:texture to create your items using this constructor!
     * Unknown materials fall back to PAPER. The item is marked as a menu item.
     *
     * @param material The material to create an item from. Can be a Material or an ItemsAdder item.
     */
    public MenuItemBuilder(String material) {
        ItemStack newItem = null;

        // An ItemsAdder id takes precedence over a vanilla material of the same name.
        if (QLib.getInstance().itemsAdderHook.isEnabled()) {
            CustomStack stack = CustomStack.getInstance(material);
            if (stack != null) {
                newItem = stack.getItemStack();
            }
        }

        if (newItem == null) {
            try {
                if (material.startsWith("PLAYER_HEAD:")) {
                    newItem = new ItemStack(Material.PLAYER_HEAD);
                    NBT.modifyComponents(newItem, nbt -> {
                        ReadWriteNBT profileNbt = nbt.getOrCreateCompound("minecraft:profile");
                        // A new random profile id is made on each call.
                        profileNbt.setUUID("id", UUID.randomUUID());
                        ReadWriteNBT propertiesNbt = profileNbt.getCompoundList("properties").addCompound();
                        propertiesNbt.setString("name", "textures");
                        propertiesNbt.setString("value", material.substring("PLAYER_HEAD:".length()));
                    });
                } else {
                    // There is no LEATHER_...#color form here. Such strings fail valueOf and
                    // become PAPER.
                    newItem = new ItemStack(Material.valueOf(material));
                }
            } catch (Exception e) {
                newItem = new ItemStack(Material.PAPER);
            }
        }

        // The tag is applied after every branch, including ItemsAdder items and the PAPER
        // fallback.
        NBT.modifyComponents(newItem, nbt -> {
            nbt.getOrCreateCompound("minecraft:custom_data").setBoolean("q_menu_item", true);
        });

        item = newItem;
    }

    /**
     * Create a new MenuItemBuilder using a copy of the given ItemStack. The copy is marked as a menu item.
     *
     * @param existingItem The ItemStack to create an item from.
     */
    public MenuItemBuilder(ItemStack existingItem) {
        // Cloned so the caller's stack does not get the menu tag.
        item = existingItem.clone();

        NBT.modifyComponents(item, nbt -> {
            nbt.getOrCreateCompound("minecraft:custom_data").setBoolean("q_menu_item", true);
        });
    }

    /**
     * Set the display name of the item.
     * @param name The name of the item.
     * @return The MenuItemBuilder object.
     */
    public MenuItemBuilder setName(String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Set the lore of an item.
     * @param lore The lore to set.
     * @return The MenuItemBuilder object.
     */
    public MenuItemBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Set the amount for the item you are building.
     * @param amount The amount for the item.
     * @return The MenuItemBuilder object.
     */
    public MenuItemBuilder setAmount(int amount) {
        item.setAmount(amount);
        return this;
    }

    /**
     * Set CustomModelData for the item. Null or non-positive values clear it.
     * @param customModelData CustomModelData for the item
     * @return The MenuItemBuilder object.
     */
    public MenuItemBuilder setCustomModelData(Integer customModelData) {
        ItemMeta meta = item.getItemMeta();
        // getItemMeta can return null, for example for AIR; the item is then left unchanged.
        if (meta == null) {
            return this;
        }
        // null, 0 or -5 clears the value, while 1001 sets 1001.
        meta.setCustomModelData((customModelData != null && customModelData > 0) ? customModelData : null);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Build the ItemStack object from the builder.
     * @return The item you have built.
     */
    public ItemStack build() {
        // Returns the builder's own instance, not a copy.
        return item;
    }

}
