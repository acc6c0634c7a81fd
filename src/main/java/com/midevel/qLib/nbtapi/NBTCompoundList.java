package com.midevel.qLib.nbtapi;

import com.midevel.qLib.nbtapi.iface.ReadWriteNBT;
import com.midevel.qLib.nbtapi.iface.ReadWriteNBTCompoundList;
import com.midevel.qLib.nbtapi.iface.ReadableNBT;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Live view of a compound list held in a {@link NBTCompound}. Changes made through it are part
 * of the owning compound.
 */
public class NBTCompoundList extends AbstractList<ReadWriteNBT> implements ReadWriteNBTCompoundList {

    // The owning compound's backing list, holding only NBTCompound values
    private final List<Object> values;

    NBTCompoundList(List<Object> values) {
        this.values = values;
    }

    @Override
    public ReadWriteNBT get(int index) {
        return (ReadWriteNBT) values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ReadWriteNBT remove(int position) {
        modCount++;
        return (ReadWriteNBT) values.remove(position);
    }

    @Override
    public ReadWriteNBT addCompound() {
        NBTCompound compound = new NBTCompound();
        modCount++;
        values.add(compound);
        return compound;
    }

    /**
     * Appends a copy of the given compound, so later changes to either do not affect the other.
     *
     * @param compoundToAdd
     *            Compound to copy into this list
     * @return The added copy
     */
    @Override
    public ReadWriteNBT addCompound(ReadableNBT compoundToAdd) {
        if (!(compoundToAdd instanceof NBTCompound compound)) {
            throw new IllegalArgumentException("Not a compound of this library: " + compoundToAdd);
        }
        NBTCompound copy = compound.copy();
        modCount++;
        values.add(copy);
        return copy;
    }

    // Needed: the interface re-declares removeIf, which Collection's default does not satisfy here.
    @Override
    public boolean removeIf(Predicate<? super ReadWriteNBT> filter) {
        modCount++;
        return values.removeIf(value -> filter.test((ReadWriteNBT) value));
    }

    @Override
    public NBTType getType() {
        return NBTType.NBTTagCompound;
    }
}
