// Stand-in for the Paper 1.21 API's org.bukkit.inventory.meta.SkullMeta (the server is not served by any registry here).
package org.bukkit.inventory.meta;

import net.kyori.adventure.nbt.CompoundBinaryTag;

/**
 * A player head's meta: its owner is the minecraft:profile component.
 */
public class SkullMeta extends ItemMeta {
    public SkullMeta(CompoundBinaryTag components) {
        super(components);
    }

    public String getOwner() {
        return components.getCompound("minecraft:profile").getString("name");
    }

    public boolean setOwner(String owner) {
        components = components.put("minecraft:profile", CompoundBinaryTag.builder().putString("name", owner).build());
        return true;
    }
}
