package com.midevel.qLib.nbtapi.iface;

public interface ReadableItemNBT extends ReadableNBT {

    /**
     * Checks whether the object has at least one non default NBT data
     *
     * @return Whether NBT data is present
     */
    boolean hasNBTData();
}
