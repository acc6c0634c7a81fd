package com.midevel.qLib.nbtapi.iface;

import java.io.File;
import java.io.IOException;

/**
 * Handle to a nbt file. Changes done on an object of this type will affect the associated nbt file after saving.
 *
 */
public interface NBTFileHandle extends ReadWriteNBT {
	/**
	 * Saves all changes to the associated nbt file 
	 * @throws IOException if saving the changes was unsuccessful
	 */
	public void save() throws IOException;
	/**
	 * Handle to the associated {@link File}
	 * @return file to which this object is associated
	 */
	public File getFile();
}
