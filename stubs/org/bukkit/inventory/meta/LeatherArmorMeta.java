// Stand-in for the Paper 1.21 API's org.bukkit.inventory.meta.LeatherArmorMeta (the server is not served by any registry here).
package org.bukkit.inventory.meta;

import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Color;

/**
 * Leather armour's meta: its colour is the minecraft:dyed_color component.
 */
public class LeatherArmorMeta extends ItemMeta {
    public LeatherArmorMeta(CompoundBinaryTag components) {
        super(components);
    }

    public Color getColor() {
        return Color.fromRGB(components.getInt("minecraft:dyed_color", 0xA06540));
    }

    public void setColor(Color color) {
        components = components.putInt("minecraft:dyed_color", color.asRGB());
    }
}
