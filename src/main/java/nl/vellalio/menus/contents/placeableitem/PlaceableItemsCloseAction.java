/*
 * Enumerates two constants, REMOVE and RETURN, with no fields or methods.
 */
package nl.vellalio.menus.contents.placeableitem;

public enum PlaceableItemsCloseAction {

    REMOVE,
    RETURN;

}
