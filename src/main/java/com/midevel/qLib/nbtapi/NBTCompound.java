/*
 * Holds one NBT compound as an ordered map of plain Java values and converts it to and from the
 * binary NBT stream. read checks for a root compound, discards its name and reads named tags
 * recursively until an End byte; write emits the same shape with an empty root name, so a read
 * followed by a write keeps every tag's type, order and value. When writing, each value's tag type
 * is taken from its Java class by typeOf, so only the twelve value kinds named below may be
 * stored. List tags keep their element type next to their values, and compound lists are handed
 * out as live NBTCompoundList views over the stored list.
 */
package com.midevel.qLib.nbtapi;

import com.midevel.qLib.nbtapi.iface.ReadWriteNBT;
import com.midevel.qLib.nbtapi.iface.ReadWriteNBTCompoundList;
import com.midevel.qLib.nbtapi.iface.ReadableNBT;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Map-backed NBT compound. Values of every tag type are kept in key order, so tags this code
 * does not touch are written back unchanged. Also holds the binary NBT reader and writer.
 */
public class NBTCompound implements ReadWriteNBT {

    /** A list tag: its element type and its values (NBTCompound values for a compound list). */
    private record NBTList(NBTType type, List<Object> values) {
    }

    // Byte, Short, Integer, Long, Float, Double, byte[], String, NBTList, NBTCompound, int[], long[]
    private final Map<String, Object> tags = new LinkedHashMap<>();

    /**
     * Package-private; outside code gets compounds only through read, getOrCreateCompound,
     * getCompoundList and copy.
     */
    NBTCompound() {
    }

    @Override
    public boolean hasTag(String key) {
        return tags.containsKey(key);
    }

    @Override
    public ReadableNBT getCompound(String name) {
        // The pattern match gives null both for an absent key and for a key that holds another tag
        // type, such as a string.
        return tags.get(name) instanceof NBTCompound compound ? compound : null;
    }

    /**
     * Example: an Integer 256 narrows to byte 0 and reads false; an absent key or a string value
     * also gives false.
     */
    @Override
    public Boolean getBoolean(String key) {
        // The game reads a boolean as getByte(key) != 0, narrowing any numeric tag.
        return tags.get(key) instanceof Number number && number.byteValue() != 0;
    }

    @Override
    public ReadWriteNBT getOrCreateCompound(String name) {
        // An existing compound is returned itself, so edits land in this tree; any other tag under
        // the name is overwritten below by a new empty compound.
        if (tags.get(name) instanceof NBTCompound compound) {
            return compound;
        }
        NBTCompound compound = new NBTCompound();
        tags.put(name, compound);
        return compound;
    }

    /**
     * The value is boxed as Byte, so typeOf later writes it as a byte tag, not an int.
     */
    @Override
    public void setBoolean(String key, Boolean value) {
        set(key, value == null ? null : (byte) (value ? 1 : 0));
    }

    @Override
    public void setString(String key, String value) {
        set(key, value);
    }

    @Override
    public void setUUID(String key, UUID value) {
        // Handled here rather than through set, since the int array below can't be built from a
        // null UUID.
        if (value == null) {
            tags.remove(key);
            return;
        }
        // Shifting right by 32 keeps the high half and the int cast keeps the low 32 bits; for
        // example msb 0x0000000100000002 becomes ints 1 and 2.
        long msb = value.getMostSignificantBits();
        long lsb = value.getLeastSignificantBits();
        set(key, new int[] {(int) (msb >> 32), (int) msb, (int) (lsb >> 32), (int) lsb});
    }

    @Override
    public ReadWriteNBTCompoundList getCompoundList(String name) {
        // A key that holds something other than a list is treated as absent and is replaced.
        NBTList list = tags.get(name) instanceof NBTList existing ? existing : null;
        if (list == null || list.type() != NBTType.NBTTagCompound) {
            // An empty untyped list keeps its backing values; anything else starts a new list.
            boolean emptyEnd = list != null && list.type() == NBTType.NBTTagEnd && list.values().isEmpty();
            list = new NBTList(NBTType.NBTTagCompound, emptyEnd ? list.values() : new ArrayList<>());
            tags.put(name, list);
        }
        // The view wraps the stored values list itself, so compounds added through it are written
        // out with this compound.
        return new NBTCompoundList(list.values());
    }

    /**
     * Deep copy of this compound, used when a compound is added to a list.
     */
    NBTCompound copy() {
        NBTCompound copy = new NBTCompound();
        // Every value goes through copyValue, so the copy shares no array, list or nested compound
        // with this one.
        tags.forEach((key, value) -> copy.tags.put(key, copyValue(value)));
        return copy;
    }

    private void set(String key, Object value) {
        // A null value removes the key.
        if (value == null) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
    }

    /**
     * Recursive: mutable values are cloned at every depth.
     */
    private static Object copyValue(Object value) {
        return switch (value) {
            case byte[] array -> array.clone();
            case int[] array -> array.clone();
            case long[] array -> array.clone();
            case NBTCompound compound -> compound.copy();
            // The element type is kept, and each element is copied with the same rules.
            case NBTList list -> {
                List<Object> values = new ArrayList<>(list.values().size());
                for (Object element : list.values()) {
                    values.add(copyValue(element));
                }
                yield new NBTList(list.type(), values);
            }
            // Boxed numbers and strings are immutable.
            default -> value;
        };
    }

    /**
     * Reads a root compound: type byte 10, its (ignored) name, then the compound payload.
     */
    static NBTCompound read(DataInput in) throws IOException {
        // The first byte must be the compound id 10; an empty stream fails earlier with an
        // EOFException from readByte.
        NBTType type = readType(in);
        if (type != NBTType.NBTTagCompound) {
            throw new IOException("Root tag is not a compound but " + type);
        }
        // The root name is read only to advance the stream.
        in.readUTF();
        return readCompound(in);
    }

    /**
     * Writes the given compound as a root compound with an empty name.
     */
    static void write(DataOutput out, NBTCompound root) throws IOException {
        // Mirrors read, so the output can be parsed back by read.
        out.writeByte(NBTType.NBTTagCompound.getId());
        out.writeUTF("");
        writeCompound(out, root);
    }

    private static NBTType readType(DataInput in) throws IOException {
        // readByte is signed, so a byte 0x80 gives -128, which valueOf rejects; the
        // IllegalArgumentException is rewrapped so callers see only IOException for bad input.
        int id = in.readByte();
        try {
            return NBTType.valueOf(id);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static NBTCompound readCompound(DataInput in) throws IOException {
        NBTCompound compound = new NBTCompound();
        NBTType type;
        // Each tag is a type byte, a name and a payload; an End byte closes the compound. A
        // repeated name keeps the later value.
        while ((type = readType(in)) != NBTType.NBTTagEnd) {
            String name = in.readUTF();
            compound.tags.put(name, readPayload(in, type));
        }
        return compound;
    }

    private static Object readPayload(DataInput in, NBTType type) throws IOException {
        // Returned as Object, so every numeric arm is boxed as its own type (no promotion).
        return switch (type) {
            case NBTTagByte -> in.readByte();
            case NBTTagShort -> in.readShort();
            case NBTTagInt -> in.readInt();
            case NBTTagLong -> in.readLong();
            case NBTTagFloat -> in.readFloat();
            case NBTTagDouble -> in.readDouble();
            case NBTTagByteArray -> {
                byte[] array = new byte[in.readInt()];
                in.readFully(array);
                yield array;
            }
            case NBTTagString -> in.readUTF();
            case NBTTagList -> {
                NBTType elementType = readType(in);
                // A negative size leaves the loop unrun; Math.max keeps the ArrayList constructor
                // from throwing on a negative capacity, so the list is just empty.
                int size = in.readInt();
                List<Object> values = new ArrayList<>(Math.max(size, 0));
                for (int i = 0; i < size; i++) {
                    values.add(readPayload(in, elementType));
                }
                // Storing the element type lets writePayload emit it again, even for an empty
                // list.
                yield new NBTList(elementType, values);
            }
            case NBTTagCompound -> readCompound(in);
            case NBTTagIntArray -> {
                int[] array = new int[in.readInt()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.readInt();
                }
                yield array;
            }
            case NBTTagLongArray -> {
                long[] array = new long[in.readInt()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.readLong();
                }
                yield array;
            }
            // readCompound never passes End here; it arrives only as the element type of a list
            // with a positive size.
            case NBTTagEnd -> throw new IOException("Unexpected end tag");
        };
    }

    private static void writeCompound(DataOutput out, NBTCompound compound) throws IOException {
        for (Map.Entry<String, Object> entry : compound.tags.entrySet()) {
            // The tag type byte comes from the value's Java class, then the key and payload follow
            // in read's order.
            out.writeByte(typeOf(entry.getValue()).getId());
            out.writeUTF(entry.getKey());
            writePayload(out, entry.getValue());
        }
        out.writeByte(NBTType.NBTTagEnd.getId());
    }

    /**
     * Any class not listed, a Boolean for instance, throws IllegalStateException when the compound
     * is written.
     */
    private static NBTType typeOf(Object value) {
        return switch (value) {
            case Byte b -> NBTType.NBTTagByte;
            case Short s -> NBTType.NBTTagShort;
            case Integer i -> NBTType.NBTTagInt;
            case Long l -> NBTType.NBTTagLong;
            case Float f -> NBTType.NBTTagFloat;
            case Double d -> NBTType.NBTTagDouble;
            case byte[] array -> NBTType.NBTTagByteArray;
            case String s -> NBTType.NBTTagString;
            case NBTList list -> NBTType.NBTTagList;
            case NBTCompound compound -> NBTType.NBTTagCompound;
            case int[] array -> NBTType.NBTTagIntArray;
            case long[] array -> NBTType.NBTTagLongArray;
            default -> throw new IllegalStateException("Not a NBT value: " + value.getClass());
        };
    }

    private static void writePayload(DataOutput out, Object value) throws IOException {
        switch (value) {
            case Byte b -> out.writeByte(b);
            case Short s -> out.writeShort(s);
            case Integer i -> out.writeInt(i);
            case Long l -> out.writeLong(l);
            case Float f -> out.writeFloat(f);
            case Double d -> out.writeDouble(d);
            case byte[] array -> {
                out.writeInt(array.length);
                out.write(array);
            }
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
            case String s -> out.writeUTF(s);
            case NBTList list -> {
                // The element type is written even for an empty list (End stays End).
                out.writeByte(list.type().getId());
                // Elements follow with no per-element type byte, since they all share the list's
                // type.
                out.writeInt(list.values().size());
                for (Object element : list.values()) {
                    writePayload(out, element);
                }
            }
            case NBTCompound compound -> writeCompound(out, compound);
            case int[] array -> {
                out.writeInt(array.length);
                for (int element : array) {
                    out.writeInt(element);
                }
            }
            case long[] array -> {
                out.writeInt(array.length);
                for (long element : array) {
                    out.writeLong(element);
                }
            }
            default -> throw new IllegalStateException("Not a NBT value: " + value.getClass());
        }
    }
}
