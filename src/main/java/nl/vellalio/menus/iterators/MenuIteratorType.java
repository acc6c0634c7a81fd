package nl.vellalio.menus.iterators;

/**
 * The order a {@link MenuIterator} walks the slots in.
 */
public enum MenuIteratorType {

    /**
     * Row by row, left to right.
     */
    HORIZONTAL;

}
