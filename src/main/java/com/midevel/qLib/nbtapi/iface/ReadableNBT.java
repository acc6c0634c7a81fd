package com.midevel.qLib.nbtapi.iface;

/**
 * Read-only view of a NBT compound.
 */
public interface ReadableNBT {

    /**
     * Checks whether this compound holds a tag with the given key, of any type.
     *
     * @param key
     *            Key of the tag
     * @return true if the tag is present
     */
    boolean hasTag(String key);

    /**
     * Returns the compound stored under the given name. Changes made through a
     * {@link ReadWriteNBT} view of the same data show up in it.
     *
     * @param name
     *            Key of the compound
     * @return The compound, or null when the key is absent or holds a tag of another type
     */
    ReadableNBT getCompound(String name);

    /**
     * Reads a boolean, stored as a byte like the game does: any value other than 0 is true.
     *
     * @param key
     *            Key of the tag
     * @return The stored boolean, or false when the key is absent or does not hold a number
     */
    Boolean getBoolean(String key);
}
