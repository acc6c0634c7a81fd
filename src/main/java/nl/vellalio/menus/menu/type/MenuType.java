package nl.vellalio.menus.menu.type;

/**
 * Chest menus of one to six rows of nine slots.
 */
public enum MenuType {

    CHEST_1_ROW(9),
    CHEST_2_ROW(18),
    CHEST_3_ROW(27),
    CHEST_4_ROW(36),
    CHEST_5_ROW(45),
    CHEST_6_ROW(54);

    private final int size;

    MenuType(int size) {
        this.size = size;
    }

    /**
     * @return the number of slots of this menu type
     */
    public int getSize() {
        return size;
    }

}
