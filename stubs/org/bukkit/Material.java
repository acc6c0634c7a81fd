// Stand-in for the Paper 1.21 API's org.bukkit.Material (the server is not served by any registry here):
// the materials that the plug-in's code and its default files name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR,
    ARROW,
    BARRIER,
    BLACK_STAINED_GLASS_PANE,
    BREAD,
    CHEST,
    CHEST_MINECART,
    COOKED_BEEF,
    DIAMOND,
    EMERALD,
    ENDER_CHEST,
    EXPERIENCE_BOTTLE,
    GOLDEN_APPLE,
    GOLD_INGOT,
    IRON_INGOT,
    LEATHER_BOOTS,
    LEATHER_CHESTPLATE,
    LEATHER_HELMET,
    LEATHER_LEGGINGS,
    MINECART,
    PAPER,
    PLAYER_HEAD;

    /** The material of a name such as "diamond", "minecraft:diamond" or "DIAMOND", or null. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        for (Material material : values()) {
            if (material.name().equals(key)) return material;
        }
        return null;
    }
}
