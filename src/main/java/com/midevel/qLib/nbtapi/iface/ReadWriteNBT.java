package com.midevel.qLib.nbtapi.iface;

import java.util.UUID;

/**
 * Read/write view of a NBT compound. Setting a null value removes the key.
 */
public interface ReadWriteNBT extends ReadableNBT {

    /**
     * Returns the compound stored under the given name, for changing in place. It is created
     * empty when the key is absent, and replaces a tag of another type.
     *
     * @param name
     *            Key of the compound
     * @return The existing or new compound
     */
    ReadWriteNBT getOrCreateCompound(String name);

    /**
     * Stores a boolean as a byte, 1 for true and 0 for false, as the game does.
     *
     * @param key
     *            Key of the tag
     * @param value
     *            The value, or null to remove the key
     */
    void setBoolean(String key, Boolean value);

    /**
     * Stores a string.
     *
     * @param key
     *            Key of the tag
     * @param value
     *            The value, or null to remove the key
     */
    void setString(String key, String value);

    /**
     * Stores a UUID as the game does: an int array of four ints, most significant first.
     *
     * @param key
     *            Key of the tag
     * @param value
     *            The value, or null to remove the key
     */
    void setUUID(String key, UUID value);

    /**
     * Returns a live view of the list of compounds stored under the given name. It is created
     * empty when the key is absent; an empty untyped list becomes a compound list, and a tag of
     * any other type is replaced.
     *
     * @param name
     *            Key of the list
     * @return The compound list; compounds added through it are part of this compound
     */
    ReadWriteNBTCompoundList getCompoundList(String name);
}
