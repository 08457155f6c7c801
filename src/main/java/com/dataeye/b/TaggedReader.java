package com.dataeye.b;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader of the format that {@link TaggedWriter} writes. Fields are read in rising tag order: a
 * read skips the fields with lower tags that it does not know, stops before a higher tag, and
 * returns the default when the tag is absent, or fails when the field is required.
 */
public class TaggedReader {
    private final ByteBuffer in;

    public TaggedReader(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    /**
     * Moves past the head of the field with this tag and returns its type, or -1 when the record
     * has no such field.
     */
    private int find(int tag, boolean required) {
        while (in.remaining() >= 2) {
            int at = in.position();
            int fieldTag = in.get() & 0xFF;
            byte type = in.get();
            if (type == TaggedWriter.STRUCT_END || fieldTag > tag) {
                in.position(at);
                break;
            }
            if (fieldTag == tag) {
                return type;
            }
            skip(type);
        }
        if (required) {
            throw new IllegalStateException("required field missing, tag " + tag);
        }
        return -1;
    }

    private void skip(int type) {
        switch (type) {
            case TaggedWriter.BYTE: in.get(); break;
            case TaggedWriter.INT: in.getInt(); break;
            case TaggedWriter.LONG:
            case TaggedWriter.DOUBLE: in.getLong(); break;
            case TaggedWriter.STRING:
            case TaggedWriter.BYTES:
                int length = in.getInt();
                in.position(in.position() + length);
                break;
            case TaggedWriter.LIST:
            case TaggedWriter.MAP:
                int count = in.getInt() * (type == TaggedWriter.MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    in.get();
                    skip(in.get());
                }
                break;
            case TaggedWriter.STRUCT_BEGIN:
                while (true) {
                    in.get();
                    byte field = in.get();
                    if (field == TaggedWriter.STRUCT_END) {
                        break;
                    }
                    skip(field);
                }
                break;
            default: throw new IllegalStateException("unknown type " + type);
        }
    }

    private void expect(int type, int wanted, int tag) {
        if (type != wanted) {
            throw new IllegalStateException("type " + type + " at tag " + tag + ", expected " + wanted);
        }
    }

    public String readString(int tag, boolean required) {
        return (String) read("", tag, required);
    }

    /**
     * Moves to the field with this tag and checks its type; false when it is absent.
     */
    private boolean has(int tag, boolean required, int wanted) {
        int type = find(tag, required);
        if (type >= 0) {
            expect(type, wanted, tag);
        }
        return type >= 0;
    }

    public byte read(byte value, int tag, boolean required) {
        return has(tag, required, TaggedWriter.BYTE) ? in.get() : value;
    }

    public boolean read(boolean value, int tag, boolean required) {
        return read((byte) (value ? 1 : 0), tag, required) != 0;
    }

    public int read(int value, int tag, boolean required) {
        return has(tag, required, TaggedWriter.INT) ? in.getInt() : value;
    }

    public long read(long value, int tag, boolean required) {
        return has(tag, required, TaggedWriter.LONG) ? in.getLong() : value;
    }

    /**
     * Reads a String, a list or a map shaped like the prototype: a list's first element and a
     * map's first entry give the shape of the elements.
     */
    public Object read(Object prototype, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : readValue(prototype, type, tag);
    }

    private Object readValue(Object prototype, int type, int tag) {
        if (prototype instanceof String) {
            expect(type, TaggedWriter.STRING, tag);
            byte[] bytes = new byte[in.getInt()];
            in.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
        if (prototype instanceof List) {
            expect(type, TaggedWriter.LIST, tag);
            Object element = ((List) prototype).get(0);
            List list = new ArrayList();
            for (int i = in.getInt(); i > 0; i--) {
                in.get();
                list.add(readValue(element, in.get(), 0));
            }
            return list;
        }
        if (prototype instanceof Map) {
            expect(type, TaggedWriter.MAP, tag);
            Map.Entry entry = (Map.Entry) ((Map) prototype).entrySet().iterator().next();
            Map map = new HashMap();
            for (int i = in.getInt(); i > 0; i--) {
                in.get();
                Object key = readValue(entry.getKey(), in.get(), 0);
                in.get();
                map.put(key, readValue(entry.getValue(), in.get(), 1));
            }
            return map;
        }
        throw new IllegalArgumentException("cannot read a value shaped like " + prototype);
    }
}
