package nl.vellalio.menus.contents.pos;

/**
 * A row and a column of a menu, both counted from 0; a row has nine columns.
 */
public record SlotPos(int row, int column) {
}
