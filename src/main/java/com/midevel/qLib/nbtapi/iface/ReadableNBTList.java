package com.midevel.qLib.nbtapi.iface;

import com.midevel.qLib.nbtapi.NBTType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class representing a Readable NBT List
 * @param <T> Class representing the data type that is stored in the list
 */
public interface ReadableNBTList<T> extends Iterable<T> {
    /**
     * Returns the value at given index in the list
     *
     * @param index Index of the value
     * @return Value at given index in the list
     */
    public T get(int index);
    
    /**
     * @return Size of the list
     */
    public int size();
    
    /**
     * @return NBTType of the list type
     */
    public NBTType getType();
    
    /**
     * @return true if the list does not contain any values
     */
    public boolean isEmpty();

    /**
     * Checks if the given object is in this list.
     *
     * @param o
     *            element whose presence in this list is to be tested
     * @return true if the given object is in this list
     */
    public boolean contains(Object o);

    /**
     * Returns the index of the first occurrence of the given object in this list
     *
     * @param o
     *            object to be checked in this list
     * @return index of the first occurrence of the given object in this list, or
     *         -1 if this list does not contain the element
     */
    public int indexOf(Object o);

    /**
     * Returns true if all of the elements of the given collections are present in this list
     *
     * @param collection
     *            collection to be checked for containment in this list
     * @return true if all of the elements of the given collections are present in this list.
     */
    public boolean containsAll(Collection<?> collection);

    /**
     * Returns the index of the last occurrence of the given object in this list
     *
     * @param o
     *            object to be checked in this list
     * @return index of the last occurrence of the given object in this list, or
     *         -1 if this list does not contain the element
     */
    public int lastIndexOf(Object o);

    Object[] toArray();

    <E> E[] toArray(E[] a);

    /**
     * Returns a view of the portion of this list between
     * the specified {@code fromIndex}, inclusive, and {@code toIndex}, exclusive.
     * (If {@code fromIndex} and {@code toIndex} are equal, the returned list is empty.)
     *
     * @param fromIndex
     *            low endpoint (inclusive) of the subList.
     * @param toIndex
     *            high endpoint (exclusive) of the subList.
     * @return a view of the specified range within this list
     */
    List<T> subList(int fromIndex, int toIndex);
    
    /**
     * Returns a list containing all elements of this list
     *
     * @return a list containing all elements of this list
     */
    default List<T> toListCopy() {
        // Unlike subList, which is a view, this builds a new ArrayList. Later changes to the NBT
        // list do not alter which entries the copy holds.
        List<T> list = new ArrayList<>();
        // Walks the whole list through its iterator, adding entries in iteration order. An empty
        // list gives an empty, modifiable ArrayList.
        this.iterator().forEachRemaining(list::add);
        return list;
    }
}
