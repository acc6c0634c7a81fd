package com.midevel.qLib.nbtapi.iface;

import java.util.Collection;
import java.util.ListIterator;
import java.util.function.Predicate;

/**
 * Mutable NBT list with java.util.List-style operations.
 */
public interface ReadWriteNBTList<T> extends ReadableNBTList<T> {

    boolean add(T value);

    void add(int location, T value);

    T set(int index, T value);

    T remove(int index);

    void clear();

    boolean addAll(Collection<? extends T> elements);

    boolean addAll(int index, Collection<? extends T> elements);

    boolean removeAll(Collection<?> elements);

    boolean retainAll(Collection<?> elements);

    boolean removeIf(Predicate<? super T> filter);

    /**
     * For ReadWriteNBTList<Integer>, remove(5) resolves to remove(int index), not this method;
     * pass Integer.valueOf(5) to remove by value.
     */
    boolean remove(Object t);

    /**
     * Returns a ListIterator of all items from the given i
     *
     * You SHALL NOT change the available items of this list while an iterator is active
     *
     * @param i
     *            The index
     * @return ListIterator that iterates over all items
     */
    ListIterator<T> listIterator(int i);

}
