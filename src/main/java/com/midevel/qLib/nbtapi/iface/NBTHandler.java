package com.midevel.qLib.nbtapi.iface;

import javax.annotation.Nonnull;

/**
 * This class handles all NBTTag types related stuff for you. Don't call the methods in this class.
 * 
 * @param <T>
 *            The class for which this NBTTagHandler handles.
 * 
 */
public interface NBTHandler<T> {

    /**
     * Not for external use! Set the NBT tag to the value.
     * 
     * @param rwcomp
     *            The NBT Compound which should be modified. To reflect changes a save() may be required!
     * @param path
     *            Path to the entry that should be modified
     * @param value
     *            The value the tag should be set to
     */
    void set(@Nonnull ReadWriteNBT rwcomp, @Nonnull String path, @Nonnull T value);

    /**
     * Not for external use!
     * 
     * @param comp
     *            Compound to read from
     * @param path
     *            Path to the entry in the NBT Compound
     * @return Returns the value of the tag
     */
    T get(@Nonnull ReadableNBT comp, @Nonnull String path);

    /**
     * Not for external use!
     * Allows other objects to use the NBT API, works like 'ItemStack.isSimilar(Object)'
     *
     * @param obj The other object
     * @return true / false
     */
    default boolean fuzzyMatch(Object obj) {
        // The default answers false for every object, including null. Only implementations that
        // override this accept anything.
        return false;
    }
}
