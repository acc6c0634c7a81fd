package com.midevel.qLib.nbtapi.iface;

import java.util.function.BiConsumer;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Item-specific read/write NBT view. hasCustomNbtData reports exactly what clearCustomNBT removes.
 * Both modifyMeta overloads give the consumer the item's meta together with a read-only view of
 * its NBT.
 */
public interface ReadWriteItemNBT extends ReadWriteNBT, ReadableItemNBT {

    /**
     * Checks whether this object has custom NBT data (that may later be cleared by {@link #clearCustomNBT()})
     *
     * @return true if this object has any custom NBT data
     */
    boolean hasCustomNbtData();

    /**
     * Removes potential custom NBT from this object
     */
    void clearCustomNBT();

    /**
     * Make your own changes to the items meta data
     * 
     * <b>Ensure that the {@link ItemMeta} is always the returned instance and does not refer to a clone!</b>
     *
     * @param consumer
     *            A ItemMeta consumer
     */
    void modifyMeta(BiConsumer<ReadableNBT, ItemMeta> consumer);

    /**
     * Make your own changes to the items meta data
     * 
     * <b>Ensure that the {@link ItemMeta} is always the returned instance and does not refer to a clone!</b>
     *
     * @param type
     *            The type of that the this item has
     * @param consumer
     *            A ItemMeta consumer
     */
    <T extends ItemMeta> void modifyMeta(Class<T> type, BiConsumer<ReadableNBT, T> consumer);
}
