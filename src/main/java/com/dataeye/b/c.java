package com.dataeye.b;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader of the format that {@link e} writes. Fields are read in rising tag order: a read skips
 * the fields with lower tags that it does not know, stops before a higher tag, and returns the
 * default when the tag is absent, or fails when the field is required.
 */
public class c {
    private final ByteBuffer in;

    public c(byte[] data) {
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
            if (type == e.STRUCT_END || fieldTag > tag) {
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
            case e.BYTE: in.get(); break;
            case e.INT: in.getInt(); break;
            case e.LONG:
            case e.DOUBLE: in.getLong(); break;
            case e.STRING:
            case e.BYTES:
                int length = in.getInt();
                in.position(in.position() + length);
                break;
            case e.LIST:
            case e.MAP:
                int count = in.getInt() * (type == e.MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    in.get();
                    skip(in.get());
                }
                break;
            case e.STRUCT_BEGIN:
                while (true) {
                    in.get();
                    byte field = in.get();
                    if (field == e.STRUCT_END) {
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

    public String a(int tag, boolean required) {
        return (String) a((Object) "", tag, required);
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

    public byte a(byte value, int tag, boolean required) {
        return has(tag, required, e.BYTE) ? in.get() : value;
    }

    public boolean a(boolean value, int tag, boolean required) {
        return a((byte) (value ? 1 : 0), tag, required) != 0;
    }

    public int a(int value, int tag, boolean required) {
        return has(tag, required, e.INT) ? in.getInt() : value;
    }

    public long a(long value, int tag, boolean required) {
        return has(tag, required, e.LONG) ? in.getLong() : value;
    }

    /**
     * Reads a String, a list or a map shaped like the prototype: a list's first element and a
     * map's first entry give the shape of the elements.
     */
    public Object a(Object prototype, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : read(prototype, type, tag);
    }

    private Object read(Object prototype, int type, int tag) {
        if (prototype instanceof String) {
            expect(type, e.STRING, tag);
            byte[] bytes = new byte[in.getInt()];
            in.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
        if (prototype instanceof List) {
            expect(type, e.LIST, tag);
            Object element = ((List) prototype).get(0);
            List list = new ArrayList();
            for (int i = in.getInt(); i > 0; i--) {
                in.get();
                list.add(read(element, in.get(), 0));
            }
            return list;
        }
        if (prototype instanceof Map) {
            expect(type, e.MAP, tag);
            Map.Entry entry = (Map.Entry) ((Map) prototype).entrySet().iterator().next();
            Map map = new HashMap();
            for (int i = in.getInt(); i > 0; i--) {
                in.get();
                Object key = read(entry.getKey(), in.get(), 0);
                in.get();
                map.put(key, read(entry.getValue(), in.get(), 1));
            }
            return map;
        }
        throw new IllegalArgumentException("cannot read a value shaped like " + prototype);
    }
}
