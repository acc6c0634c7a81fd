/*
 * Enumerates two menu-close outcomes, KEEP_OPEN and CLOSE, with no further behaviour.
 */
package nl.vellalio.menus.contents.action;

public enum MenuCloseResult {

    KEEP_OPEN,
    CLOSE;

}
