// Stand-in for the Paper 1.21 API's org.bukkit.inventory.meta.ItemMeta (the server is not served by any registry here).
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

/**
 * A copy of an item's data components; ItemStack#setItemMeta writes it back.
 */
public class ItemMeta {
    protected CompoundBinaryTag components;

    public ItemMeta(CompoundBinaryTag components) {
        this.components = components;
    }

    /** The components this meta holds now (the stand-in's own member). */
    public CompoundBinaryTag getComponents() {
        return components;
    }

    public boolean hasDisplayName() {
        return components.get("minecraft:custom_name") != null;
    }

    public String getDisplayName() {
        return components.getString("minecraft:custom_name");
    }

    public void setDisplayName(String name) {
        components = name == null ? components.remove("minecraft:custom_name") : components.putString("minecraft:custom_name", name);
    }

    /** The lore lines, or null when the item has none. */
    public List<String> getLore() {
        if (components.get("minecraft:lore") == null) return null;
        return components.getList("minecraft:lore").stream().map(tag -> ((StringBinaryTag) tag).value()).toList();
    }

    public void setLore(List<String> lore) {
        components = lore == null ? components.remove("minecraft:lore")
                : components.put("minecraft:lore", ListBinaryTag.listBinaryTag(BinaryTagTypes.STRING, lore.stream().map(StringBinaryTag::stringBinaryTag).map(tag -> (net.kyori.adventure.nbt.BinaryTag) tag).toList()));
    }

    public boolean hasCustomModelData() {
        return components.get("minecraft:custom_model_data") != null;
    }

    public int getCustomModelData() {
        return components.getInt("minecraft:custom_model_data");
    }

    public void setCustomModelData(Integer data) {
        components = data == null ? components.remove("minecraft:custom_model_data") : components.putInt("minecraft:custom_model_data", data);
    }
}
