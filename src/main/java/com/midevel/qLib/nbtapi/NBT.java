package com.midevel.qLib.nbtapi;

import com.midevel.qLib.nbtapi.iface.ReadWriteNBT;
import com.midevel.qLib.nbtapi.iface.ReadableNBT;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.inventory.ItemStack;

/**
 * Reads and changes an item's data components. The item is serialized with
 * {@link ItemStack#serializeAsBytes()} (gzip-compressed binary NBT of
 * {id, count, components}), and read back with {@link ItemStack#deserializeBytes(byte[])}.
 */
public final class NBT {

    private static final String COMPONENTS = "components";

    private NBT() {
    }

    /**
     * Reads the item's data components. The item is not changed.
     *
     * @param item
     *            The item to read from
     * @param getter
     *            Gets the wanted value from the components compound (empty when the item has none)
     * @return The value returned by the getter
     */
    public static <T> T getComponents(ItemStack item, Function<ReadableNBT, T> getter) {
        // Creating the compound only touches the parsed copy, never the item.
        return getter.apply(readRoot(item).getOrCreateCompound(COMPONENTS));
    }

    /**
     * Changes the item's data components in place. The components compound is created when
     * absent; all other tags are written back unchanged.
     *
     * @param item
     *            The item to change
     * @param modifier
     *            Changes the components compound
     */
    public static void modifyComponents(ItemStack item, Consumer<ReadWriteNBT> modifier) {
        NBTCompound root = readRoot(item);
        modifier.accept(root.getOrCreateCompound(COMPONENTS));
        byte[] bytes = writeRoot(root);
        // Both the stand-in server and Paper keep all components in the meta.
        item.setItemMeta(ItemStack.deserializeBytes(bytes).getItemMeta());
    }

    private static NBTCompound readRoot(ItemStack item) {
        byte[] bytes = item.serializeAsBytes();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                new GZIPInputStream(new ByteArrayInputStream(bytes))))) {
            return NBTCompound.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the item's NBT", e);
        }
    }

    private static byte[] writeRoot(NBTCompound root) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream finishes the gzip data before the bytes are taken.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(bytes)))) {
            NBTCompound.write(out, root);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write the item's NBT", e);
        }
        return bytes.toByteArray();
    }
}
