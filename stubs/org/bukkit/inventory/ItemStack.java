// Stand-in for the Paper 1.21 API's org.bukkit.inventory.ItemStack (the server is not served by any registry here).
package org.bukkit.inventory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * A type, an amount and the item's data components (minecraft:custom_name, minecraft:lore,
 * minecraft:custom_model_data, minecraft:dyed_color, minecraft:profile, minecraft:custom_data, ...), which
 * the metas read and write.
 */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private CompoundBinaryTag components = CompoundBinaryTag.empty();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return components.size() > 0;
    }

    /** A copy of the item's meta, of the kind its type has; null for air. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        if (type == Material.PLAYER_HEAD) return new SkullMeta(components);
        if (type.name().startsWith("LEATHER_")) return new LeatherArmorMeta(components);
        return new ItemMeta(components);
    }

    public boolean setItemMeta(ItemMeta meta) {
        components = meta == null ? CompoundBinaryTag.empty() : meta.getComponents();
        return true;
    }

    /** Gzip NBT of {id, count, components}, components left out when there are none. */
    public byte[] serializeAsBytes() {
        CompoundBinaryTag.Builder root = CompoundBinaryTag.builder()
                .putString("id", "minecraft:" + type.name().toLowerCase())
                .putInt("count", amount);
        if (hasItemMeta()) root.put("components", components);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            BinaryTagIO.writer().write(root.build(), out, BinaryTagIO.Compression.GZIP);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public static ItemStack deserializeBytes(byte[] bytes) {
        try {
            CompoundBinaryTag root = BinaryTagIO.reader().read(new ByteArrayInputStream(bytes), BinaryTagIO.Compression.GZIP);
            ItemStack item = new ItemStack(Material.matchMaterial(root.getString("id")), root.getInt("count", 1));
            item.components = root.getCompound("components");
            return item;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.components = components;
        return copy;
    }
}
