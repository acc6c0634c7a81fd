package com.midevel.qLib.nbtapi;

/**
 * The NBT tag types with the ids they have in the binary NBT format.
 */
public enum NBTType {
    NBTTagEnd(0),
    NBTTagByte(1),
    NBTTagShort(2),
    NBTTagInt(3),
    NBTTagLong(4),
    NBTTagFloat(5),
    NBTTagDouble(6),
    NBTTagByteArray(7),
    NBTTagString(8),
    NBTTagList(9),
    NBTTagCompound(10),
    NBTTagIntArray(11),
    NBTTagLongArray(12);

    private final int id;

    NBTType(int id) {
        this.id = id;
    }

    /**
     * @return Id of this tag type in the binary NBT format
     */
    public int getId() {
        return id;
    }

    /**
     * Looks up the tag type with the given id.
     *
     * @param id
     *            Id of the tag type, 0 to 12
     * @return The tag type with that id
     * @throws IllegalArgumentException if no tag type has that id
     */
    public static NBTType valueOf(int id) {
        for (NBTType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown NBT tag type id " + id);
    }
}
