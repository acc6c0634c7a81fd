/*
 * A writable list of NBT compounds; addCompound() appends a new entry and returns it so fields can
 * be set on it.
 */
package com.midevel.qLib.nbtapi.iface;

import java.util.function.Predicate;

public interface ReadWriteNBTCompoundList extends ReadableNBTList<ReadWriteNBT> {
	
	public ReadWriteNBT addCompound();
	public ReadWriteNBT addCompound(ReadableNBT compoundToAdd);

	public ReadWriteNBT remove(int position);
	
	public void clear();
	
	public boolean removeIf(Predicate<? super ReadWriteNBT> filter);

}
