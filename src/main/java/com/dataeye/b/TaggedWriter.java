/*
 * Serialises values into one growing in-memory buffer in the format that TaggedReader parses.
 * TaggedRecord.toByteArray creates a writer, lets the record write its own fields, and then takes
 * the bytes. A record has to write its fields in rising tag order, because TaggedReader stops
 * searching at the first higher tag. Nested records, list elements and map entries go back through
 * the same write methods.
 */
package com.dataeye.b;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writer of the tagged binary format. Each value is a head (tag byte, type byte) followed by its
 * body: big-endian numbers, length-prefixed strings and bytes, counted lists and maps whose
 * elements carry tag 0 (map values tag 1), and records closed by a STRUCT_END head.
 * A null value is not written.
 */
public class TaggedWriter {
    /**
     * Type codes written after each tag; TaggedReader switches on these same values, so
     * renumbering one makes existing bytes unreadable.
     */
    static final byte BYTE = 0;
    static final byte INT = 1;
    static final byte LONG = 2;
    static final byte DOUBLE = 3;
    static final byte STRING = 4;
    static final byte BYTES = 5;
    static final byte LIST = 6;
    static final byte MAP = 7;
    static final byte STRUCT_BEGIN = 8;
    static final byte STRUCT_END = 9;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a tag above 255 wraps; for
     * example, 256 is written as 0.
     */
    private void head(int tag, byte type) {
        out.write(tag);
        out.write(type);
    }

    /**
     * Writes the low size bytes, most significant first; for example, 0x01020304 with size 4 gives
     * 01 02 03 04.
     */
    private void put(long value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            out.write((int) (value >>> (i * 8)));
        }
    }

    public void write(byte value, int tag) {
        head(tag, BYTE);
        // The byte is sign-extended to long, but only its low byte is written, so -1 becomes 0xFF.
        put(value, 1);
    }

    public void write(boolean value, int tag) {
        write((byte) (value ? 1 : 0), tag);
    }

    public void write(int value, int tag) {
        head(tag, INT);
        put(value, 4);
    }

    public void write(long value, int tag) {
        head(tag, LONG);
        put(value, 8);
    }

    public void write(double value, int tag) {
        head(tag, DOUBLE);
        // Raw IEEE bits are stored as a LONG-sized body, which TaggedReader skips with getLong.
        put(Double.doubleToLongBits(value), 8);
    }

    public void write(String value, int tag) {
        if (value != null) {
            write(value.getBytes(StandardCharsets.UTF_8), tag, STRING);
        }
    }

    public void write(byte[] value, int tag) {
        if (value != null) {
            write(value, tag, BYTES);
        }
    }

    private void write(byte[] value, int tag, byte type) {
        head(tag, type);
        // The length is the UTF-8 byte count, not the char count, so "é" has length 2.
        put(value.length, 4);
        out.write(value, 0, value.length);
    }

    public void write(Collection value, int tag) {
        if (value != null) {
            head(tag, LIST);
            put(value.size(), 4);
            for (Object item : value) {
                // Each element has tag 0 and must be a String or a TaggedRecord; a null element
                // throws as well, because write(Object) accepts only those two types.
                write(item, 0);
            }
        }
    }

    public void write(Map value, int tag) {
        if (value != null) {
            head(tag, MAP);
            put(value.size(), 4);
            Iterator it = value.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys have tag 0 and values tag 1, in the map's own iteration order.
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        }
    }

    public void write(TaggedRecord value, int tag) {
        if (value != null) {
            head(tag, STRUCT_BEGIN);
            value.writeTo(this);
            // The end marker always has tag 0; TaggedReader stops on its type byte alone.
            head(0, STRUCT_END);
        }
    }

    private void write(Object value, int tag) {
        if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof TaggedRecord) {
            write((TaggedRecord) value, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + value + " at tag " + tag);
        }
    }
}
