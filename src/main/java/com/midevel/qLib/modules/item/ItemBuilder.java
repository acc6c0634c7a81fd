package com.midevel.qLib.modules.item;

import com.midevel.qLib.QLib;
import com.midevel.qLib.nbtapi.NBT;
import com.midevel.qLib.nbtapi.iface.ReadWriteNBT;

import dev.lone.itemsadder.api.CustomStack;

import java.util.List;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Holds one ItemStack that every setter changes in place. build() hands out this same instance, so
 * calls made on the builder after build() still change the returned item.
 */
public class ItemBuilder {

    private ItemStack item;

    /**
     * Create a new ItemBuilder from a Material.
     *
     * @param material The material to create an item from.
     */
    public ItemBuilder(Material material) {
        item = new ItemStack(material);
    }

    /**
     * Create a new ItemBuilder using the given Material or an ItemsAdder item. You can also use
     * PLAYER_HEAD:texture and LEATHER_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)#hexcolor to create your items using this constructor!
     * Unknown materials fall back to PAPER.
     *
     * @param material The material to create an item from. Can be a Material or an ItemsAdder item.
     */
    public ItemBuilder(String material) {
        ItemStack newItem = null;

        // An ItemsAdder id is tried first, and only while the hook is enabled. A custom item whose
        // id is also a Material name therefore wins over the vanilla material.
        if (QLib.getInstance().itemsAdderHook.isEnabled()) {
            CustomStack stack = CustomStack.getInstance(material);
            if (stack != null) {
                newItem = stack.getItemStack();
            }
        }

        // Vanilla parsing runs only when no custom stack was found.
        if (newItem == null) {
            try {
                // Everything after the prefix is stored unchanged as the texture value, e.g.
                // "PLAYER_HEAD:abc" stores "abc".
                if (material.startsWith("PLAYER_HEAD:")) {
                    newItem = new ItemStack(Material.PLAYER_HEAD);
                    NBT.modifyComponents(newItem, nbt -> {
                        ReadWriteNBT profileNbt = nbt.getOrCreateCompound("minecraft:profile");
                        // A fresh random profile id is made on every call, so two heads built from
                        // the same string get different ids.
                        profileNbt.setUUID("id", UUID.randomUUID());
                        ReadWriteNBT propertiesNbt = profileNbt.getCompoundList("properties").addCompound();
                        propertiesNbt.setString("name", "textures");
                        propertiesNbt.setString("value", material.substring("PLAYER_HEAD:".length()));
                    });
                } else if (material.matches("^LEATHER_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)#[0-9a-fA-F]{6}$")) {
                    String[] parts = material.split("#");
                    if (parts.length == 2) {
                        String armorType = parts[0];
                        String hexColor = parts[1];

                        Material mat = Material.matchMaterial(armorType);
                        if (mat != null) {
                            newItem = new ItemStack(mat);

                            LeatherArmorMeta meta = (LeatherArmorMeta) newItem.getItemMeta();
                            // The regex allows exactly one '#' followed by six hex digits, so
                            // parseInt cannot fail here. For example, "LEATHER_BOOTS#FF0000" gives
                            // 0xFF0000 = 16711680.
                            Color color = Color.fromRGB(Integer.parseInt(hexColor, 16));
                            meta.setColor(color);
                            newItem.setItemMeta(meta);
                        }
                    }
                } else {
                    // Material.valueOf is case-sensitive and throws for unknown names. That lands
                    // in the catch below.
                    newItem = new ItemStack(Material.valueOf(material));
                }
            } catch (Exception e) {
                // Any exception from the branches above, including the NBT edit and the meta cast,
                // gives a plain PAPER item.
                newItem = new ItemStack(Material.PAPER);
            }
        }

        item = newItem;
    }

    /**
     * Create a new ItemBuilder using the given ItemStack.
     *
     * @param existingItem The ItemStack to create an item from.
     */
    public ItemBuilder(ItemStack existingItem) {
        // Cloned so that builder changes never reach the caller's stack.
        item = existingItem.clone();
    }

    /**
     * Used when the item type is a PLAYER_HEAD. You can set the head using an OfflinePlayer.
     * @param player The player whose head should be set.
     * @return The ItemBuilder object.
     */
    public ItemBuilder setPlayerHead(OfflinePlayer player) {
        // Ignore items that are not player heads.
        if (!item.getType().equals(Material.PLAYER_HEAD)) {
            return this;
        }

        // The type check above means this meta is a SkullMeta.
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwner(player.getName());
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Used when the item type is a PLAYER_HEAD. You can set the head using a Player.
     * @param player The player whose head should be set.
     * @return The ItemBuilder object.
     */
    public ItemBuilder setPlayerHead(Player player) {
        // Ignore items that are not player heads.
        if (!item.getType().equals(Material.PLAYER_HEAD)) {
            return this;
        }

        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwner(player.getName());
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Set the display name of the item.
     * @param name The name of the item.
     * @return The ItemBuilder object.
     */
    public ItemBuilder setName(String name) {
        // getItemMeta returns a copy, so the change only applies once it is written back with
        // setItemMeta.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Set the lore of an item.
     * @param lore The lore to set.
     * @return The ItemBuilder object.
     */
    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Set the amount for the item you are building.
     * @param amount The amount for the item.
     * @return The ItemBuilder object.
     */
    public ItemBuilder setAmount(int amount) {
        item.setAmount(amount);
        return this;
    }

    /**
     * Add a custom NBT tag to the item.
     * @param index The index of the NBT (tag). When retrieving the tag you'd want to use this.
     * @param value The value of the NBT.
     * @return The ItemBuilder object.
     */
    public ItemBuilder setNBTTag(String index, String value) {
        // Writes into the item's minecraft:custom_data compound, creating it if absent. A second
        // call with the same index replaces the value.
        NBT.modifyComponents(item, nbt -> {
            nbt.getOrCreateCompound("minecraft:custom_data").setString(index, value);
        });
        return this;
    }

    /**
     * Build the ItemStack object from the builder.
     * @return The item you have built.
     */
    public ItemStack build() {
        return item;
    }

}
