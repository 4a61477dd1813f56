// JCE (TARS) serialization bundled with the monitoring library: reads tagged values written by
// JceOutputStream. Fields are looked up by tag in ascending order; unknown fields are skipped.
// A missing optional field gives the default passed in (for numbers and strings given as
// defaults) or null (for strings read without one, arrays, lists, maps and structs, whose
// argument only tells the element type).
package com.lordaren.fireeye.lib.base.protocol.jce;

import com.qq.taf.jce.JceDecodeException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one ByteBuffer whose position is the read cursor. Every read moves it forward and nothing
 * moves it back, so one struct's fields must be read in ascending tag order. Nested structs, lists
 * and maps are read from the same cursor by recursive calls.
 */
public final class JceInputStream {
    private ByteBuffer bs;
    /**
     * The charset name used for every string read. If the runtime does not know it,
     * readStringValue decodes with the platform default instead.
     */
    protected String sServerEncoding = "GBK";

    /**
     * Holds one decoded field head. readHead overwrites both parts, so a HeadData can be reused.
     */
    public static class HeadData {
        public byte type;
        public int tag;

        public void clear() {
            type = 0;
            tag = 0;
        }
    }

    public JceInputStream() {
        bs = ByteBuffer.allocate(0);
    }

    public JceInputStream(ByteBuffer bs) {
        this.bs = bs;
    }

    public JceInputStream(byte[] data) {
        bs = ByteBuffer.wrap(data);
    }

    public JceInputStream(byte[] data, int pos) {
        bs = ByteBuffer.wrap(data);
        bs.position(pos);
    }

    /**
     * Replaces the buffer and resets the cursor to 0; the encoding setting is kept.
     */
    public void wrap(byte[] data) {
        bs = ByteBuffer.wrap(data);
    }

    public ByteBuffer getBs() {
        return bs;
    }

    /**
     * Always returns 0. The new name takes effect on the next string read.
     */
    public int setServerEncoding(String encoding) {
        sServerEncoding = encoding;
        return 0;
    }

    // ---- heads and skipping ----

    public static int readHead(HeadData hd, ByteBuffer bb) {
        // In the head byte, the low four bits are the wire type and the high four bits the tag. A
        // tag nibble of 15 means the real tag, 0 to 255, is in the next byte. The return value (1
        // or 2) tells how many bytes the head took. Example: 0x12 gives tag 1, type 2; 0xF3
        // followed by 0x14 gives tag 20, type 3 and returns 2.
        byte b = bb.get();
        hd.type = (byte) (b & 0x0F);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    public void readHead(HeadData hd) {
        readHead(hd, bs);
    }

    /**
     * Reads from a duplicate, which shares the bytes but has its own position, so the cursor stays
     * put. The returned length lets the caller skip the head afterwards.
     */
    private int peakHead(HeadData hd) {
        return readHead(hd, bs.duplicate());
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    /** Moves to the field with this tag; false when it is absent from the current struct. */
    public boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            while (bs.hasRemaining()) {
                int len = peakHead(hd);
                // Stopping at the end marker keeps a search inside a nested struct from running on
                // into the enclosing struct's fields.
                if (hd.type == JceStruct.STRUCT_END) {
                    return false;
                }
                if (hd.tag == tag) {
                    return true;
                }
                // A forward-only scan works because writers emit tags in ascending order, so
                // passing a larger tag proves the wanted one is absent.
                if (hd.tag > tag) {
                    return false;
                }
                // Skips the head first, then the body sized by its type, landing on the next head.
                skip(len);
                skipField(hd.type);
            }
        } catch (BufferUnderflowException e) {
            // A truncated buffer during the scan surfaces as JceDecodeException. Only this scan
            // converts underflow; a value cut short after a found head throws
            // BufferUnderflowException from the buffer itself.
            throw new JceDecodeException("skip to tag " + tag + " failed: buffer underflow");
        }
        return false;
    }

    /**
     * Consumes heads and bodies up to and including the next STRUCT_END. A nested struct met on
     * the way is skipped whole through skipField, so its own end marker does not stop this loop.
     */
    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    /**
     * Advances past a field body whose head was already read. Fixed-width types skip their byte
     * count; the others read their own length first.
     */
    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                // STRING1 carries a one-byte unsigned length (0 to 255), and STRING4 a four-byte
                // int length.
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                // Container sizes are themselves tagged ints with tag 0. A map holds size
                // key/value pairs, and each part is a full field with its own head, hence size * 2
                // skips.
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipField();
                }
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipField();
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                // A SIMPLE_LIST body is a BYTE-typed head, then a tagged int length, then that
                // many raw bytes.
                HeadData hd = new HeadData();
                readHead(hd);
                if (hd.type != JceStruct.BYTE) {
                    throw new JceDecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
                }
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            // These two types have no body to skip.
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("invalid type: " + type);
        }
    }

    private static JceDecodeException typeMismatch(int tag, byte type) {
        return new JceDecodeException("type mismatch at tag " + tag + ", wire type " + type);
    }

    private static JceDecodeException requireMissing(int tag) {
        return new JceDecodeException("require field not exist, tag " + tag);
    }

    // ---- numbers ----

    public boolean read(boolean b, int tag, boolean isRequire) {
        // Booleans travel as a byte; any nonzero byte reads as true.
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                // ZERO_TAG stores the value 0 in the head alone, with no body bytes.
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return c;
    }

    public short read(short n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return n;
    }

    /**
     * Accepts any narrower wire width, so a writer may have shrunk the value. ByteBuffer.get is
     * signed, so a byte 0xFF reads as -1, not 255.
     */
    public int read(int n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                case JceStruct.INT:
                    return bs.getInt();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return n;
    }

    public long read(long n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                case JceStruct.INT:
                    return bs.getInt();
                case JceStruct.LONG:
                    return bs.getLong();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return n;
    }

    public float read(float n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.FLOAT:
                    return bs.getFloat();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return n;
    }

    /**
     * A FLOAT on the wire widens to double. An integer wire type is a mismatch for the floating
     * reads.
     */
    public double read(double n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.FLOAT:
                    return bs.getFloat();
                case JceStruct.DOUBLE:
                    return bs.getDouble();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return n;
    }

    // ---- strings ----

    private String readStringValue(int tag, byte type) {
        // Only the four-byte length can be negative or huge, so only it is checked against
        // JCE_MAX_STRING_LENGTH. A one-byte length is 0 to 255 by construction.
        int len;
        if (type == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (type == JceStruct.STRING4) {
            len = bs.getInt();
            if (len > JceStruct.JCE_MAX_STRING_LENGTH || len < 0) {
                throw new JceDecodeException("String too long: " + len);
            }
        } else {
            throw typeMismatch(tag, type);
        }
        byte[] data = new byte[len];
        // ByteBuffer.get(byte[]) throws BufferUnderflowException when fewer than len bytes remain,
        // and it transfers nothing in that case.
        bs.get(data);
        try {
            return new String(data, sServerEncoding);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when sServerEncoding names an unknown
            // charset.
            return new String(data);
        }
    }

    /**
     * Returns null when an optional string is absent, whereas read(String, ...) returns the given
     * default instead.
     */
    public String readString(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            return readStringValue(tag, hd.type);
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return null;
    }

    public String read(String s, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            return readStringValue(tag, hd.type);
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return s;
    }

    // ---- lists of primitives ----

    /** Positions on a LIST field and returns its size, or -1 when the field is absent. */
    private int openList(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.LIST) {
                throw typeMismatch(tag, hd.type);
            }
            // Leaves the cursor on the first element. Each element is then read as a required
            // tag-0 field.
            int size = read(0, 0, true);
            if (size < 0) {
                throw new JceDecodeException("size invalid: " + size);
            }
            return size;
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        // -1 never clashes with a real size, because negative sizes throw above. An empty list
        // returns 0 and gives a zero-length array, while callers turn -1 into null.
        return -1;
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            // Two encodings are accepted here. SIMPLE_LIST holds the raw bytes in one block; LIST
            // holds each byte as its own tagged field.
            if (hd.type == JceStruct.SIMPLE_LIST) {
                HeadData hh = new HeadData();
                readHead(hh);
                if (hh.type != JceStruct.BYTE) {
                    throw typeMismatch(tag, hh.type);
                }
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new JceDecodeException("size invalid: " + size);
                }
                byte[] out = new byte[size];
                bs.get(out);
                return out;
            } else if (hd.type == JceStruct.LIST) {
                int size = read(0, 0, true);
                byte[] out = new byte[size];
                for (int i = 0; i < size; i++) {
                    // out[0] is only the default for a required read, so it never ends up in the
                    // result.
                    out[i] = read(out[0], 0, true);
                }
                return out;
            }
            throw typeMismatch(tag, hd.type);
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return null;
    }

    public boolean[] read(boolean[] l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        boolean[] out = new boolean[size];
        for (int i = 0; i < size; i++) {
            out[i] = read(false, 0, true);
        }
        return out;
    }

    public short[] read(short[] l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        short[] out = new short[size];
        for (int i = 0; i < size; i++) {
            out[i] = read((short) 0, 0, true);
        }
        return out;
    }

    public int[] read(int[] l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        int[] out = new int[size];
        for (int i = 0; i < size; i++) {
            out[i] = read(0, 0, true);
        }
        return out;
    }

    public long[] read(long[] l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        long[] out = new long[size];
        for (int i = 0; i < size; i++) {
            out[i] = read(0L, 0, true);
        }
        return out;
    }

    public float[] read(float[] l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        float[] out = new float[size];
        for (int i = 0; i < size; i++) {
            out[i] = read(0f, 0, true);
        }
        return out;
    }

    public double[] read(double[] l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        double[] out = new double[size];
        for (int i = 0; i < size; i++) {
            out[i] = read(0d, 0, true);
        }
        return out;
    }

    // ---- object arrays, lists, maps, structs ----

    /** The value that tells the element type of an array: its first element, else a new one. */
    private static Object elementPrototype(Object[] arr) {
        // An element that is present decides the type directly; otherwise the array's component
        // class is used.
        if (arr.length > 0 && arr[0] != null) {
            return arr[0];
        }
        Class<?> component = arr.getClass().getComponentType();
        if (component == String.class) {
            return "";
        }
        // Long, Short, Byte and Boolean need an explicit prototype. readAny would return Integer
        // for small values, and Integer cannot be stored in arrays of those types.
        if (component == Long.class) {
            return 0L;
        }
        if (component == Short.class) {
            return (short) 0;
        }
        if (component == Byte.class) {
            return (byte) 0;
        }
        if (component == Boolean.class) {
            return Boolean.FALSE;
        }
        if (JceStruct.class.isAssignableFrom(component)) {
            try {
                // Needs an accessible no-argument constructor; any failure becomes
                // JceDecodeException.
                return component.newInstance();
            } catch (Exception e) {
                throw new JceDecodeException("cannot create " + component + ": " + e);
            }
        }
        // Any other component, Integer included, gets no prototype, and its elements are read by
        // readAny.
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] read(T[] l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        Object proto = elementPrototype(l);
        // Array.newInstance with the argument's component type yields an array of that runtime
        // type rather than an Object[].
        T[] out = (T[]) Array.newInstance(l.getClass().getComponentType(), size);
        for (int i = 0; i < size; i++) {
            out[i] = (T) readElement(proto, 0);
        }
        return out;
    }

    public <T> List<T> readList(List<T> l, int tag, boolean isRequire) {
        int size = openList(tag, isRequire);
        if (size < 0) {
            return null;
        }
        // The argument serves only as a type sample: its first element is used, and when it is
        // empty each element is read by readAny.
        Object proto = l.isEmpty() ? null : l.get(0);
        // A new ArrayList is returned; the argument is not modified.
        ArrayList<T> out = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked")
            T v = (T) readElement(proto, 0);
            out.add(v);
        }
        return out;
    }

    public <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
        // The private overload returns the map it was given, or null, so this cast cannot fail.
        return (HashMap<K, V>) readMap(new HashMap<K, V>(), m, tag, isRequire);
    }

    @SuppressWarnings("unchecked")
    private <K, V> Map<K, V> readMap(Map<K, V> out, Map<K, V> proto, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.MAP) {
                throw typeMismatch(tag, hd.type);
            }
            int size = read(0, 0, true);
            if (size < 0) {
                throw new JceDecodeException("size invalid: " + size);
            }
            Object kProto = null;
            Object vProto = null;
            if (proto != null && !proto.isEmpty()) {
                // Only the first entry of the sample is consulted. RequestPkg's cache_headers, for
                // example, holds one "" to "" entry, so its keys and values read as strings.
                Map.Entry<K, V> first = proto.entrySet().iterator().next();
                kProto = first.getKey();
                vProto = first.getValue();
            }
            for (int i = 0; i < size; i++) {
                // Within a map body each entry is two fields: the key tagged 0 and the value
                // tagged 1. A repeated key overwrites the earlier value, so the result may hold
                // fewer than size entries.
                K k = (K) readElement(kProto, 0);
                V v = (V) readElement(vProto, 1);
                out.put(k, v);
            }
            return out;
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return null;
    }

    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            JceStruct ref;
            try {
                // The argument only supplies the class. A new instance is filled and returned, so
                // the class needs an accessible no-argument constructor.
                ref = o.getClass().newInstance();
            } catch (Exception e) {
                throw new JceDecodeException("cannot create " + o.getClass() + ": " + e);
            }
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.STRUCT_BEGIN) {
                throw typeMismatch(tag, hd.type);
            }
            ref.readFrom(this);
            // Consumes any fields this struct did not read, such as newer tags, plus the end
            // marker. Without it, the enclosing struct's next skipToTag would stop at this
            // STRUCT_END and find nothing.
            skipToStructEnd();
            return ref;
        } else if (isRequire) {
            throw requireMissing(tag);
        }
        return null;
    }

    public JceStruct directRead(JceStruct o, int tag, boolean isRequire) {
        return read(o, tag, isRequire);
    }

    /** Reads a required element of a list or map; a null prototype reads whatever is there. */
    private Object readElement(Object proto, int tag) {
        if (proto == null) {
            // Elements are always required, so a missing one throws instead of producing null.
            return readAny(tag, true);
        }
        return read(proto, tag, true);
    }

    /**
     * Reads a value of the same kind as the prototype o: a boxed number, a string, a map or
     * list (whose first entry or element gives the types inside), an array or a struct.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Object read(T o, int tag, boolean isRequire) {
        // Order matters here. List is tested before the wider Collection, and the primitive array
        // types before the Object[] branch, since a primitive array cannot be cast to Object[].
        if (o instanceof Byte) {
            return read(((Byte) o).byteValue(), tag, isRequire);
        } else if (o instanceof Boolean) {
            return read(((Boolean) o).booleanValue(), tag, isRequire);
        } else if (o instanceof Short) {
            return read(((Short) o).shortValue(), tag, isRequire);
        } else if (o instanceof Integer) {
            return read(((Integer) o).intValue(), tag, isRequire);
        } else if (o instanceof Long) {
            return read(((Long) o).longValue(), tag, isRequire);
        } else if (o instanceof Float) {
            return read(((Float) o).floatValue(), tag, isRequire);
        } else if (o instanceof Double) {
            return read(((Double) o).doubleValue(), tag, isRequire);
        } else if (o instanceof String) {
            return readString(tag, isRequire);
        } else if (o instanceof Map) {
            return readMap(new HashMap(), (Map) o, tag, isRequire);
        } else if (o instanceof List) {
            return readList((List) o, tag, isRequire);
        } else if (o instanceof Collection) {
            // A non-list collection is copied into an ArrayList only to act as the prototype, so
            // the result is an ArrayList whatever the argument's class.
            return readList(new ArrayList((Collection) o), tag, isRequire);
        } else if (o instanceof JceStruct) {
            return read((JceStruct) o, tag, isRequire);
        } else if (o instanceof byte[]) {
            return read((byte[]) o, tag, isRequire);
        } else if (o instanceof boolean[]) {
            return read((boolean[]) o, tag, isRequire);
        } else if (o instanceof short[]) {
            return read((short[]) o, tag, isRequire);
        } else if (o instanceof int[]) {
            return read((int[]) o, tag, isRequire);
        } else if (o instanceof long[]) {
            return read((long[]) o, tag, isRequire);
        } else if (o instanceof float[]) {
            return read((float[]) o, tag, isRequire);
        } else if (o instanceof double[]) {
            return read((double[]) o, tag, isRequire);
        } else if (o != null && o.getClass().isArray()) {
            return read((Object[]) o, tag, isRequire);
        } else if (o == null) {
            // A null prototype reads the field as whatever type the wire says.
            return readAny(tag, isRequire);
        }
        throw new JceDecodeException("read object error: unsupported type " + o.getClass());
    }

    /**
     * Reads the field without knowing its type in advance: whole numbers come back as Integer
     * (Long for 64-bit values), strings as String, maps as HashMap, lists as ArrayList, byte
     * lists as byte[]. Structs have no class on the wire and are skipped, giving null.
     */
    public Object readAny(int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw requireMissing(tag);
            }
            return null;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG:
                // Every whole number narrower than 64 bits comes back as Integer, so a caller
                // cannot tell BYTE, SHORT and INT apart.
                return 0;
            case JceStruct.BYTE:
                return (int) bs.get();
            case JceStruct.SHORT:
                return (int) bs.getShort();
            case JceStruct.INT:
                return bs.getInt();
            case JceStruct.LONG:
                return bs.getLong();
            case JceStruct.FLOAT:
                return bs.getFloat();
            case JceStruct.DOUBLE:
                return bs.getDouble();
            case JceStruct.STRING1:
            case JceStruct.STRING4:
                return readStringValue(tag, hd.type);
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                HashMap<Object, Object> out = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Keys are tagged 0 and values 1, as in readMap.
                    Object k = readAny(0, true);
                    Object v = readAny(1, true);
                    out.put(k, v);
                }
                return out;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                ArrayList<Object> out = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    out.add(readAny(0, true));
                }
                return out;
            }
            case JceStruct.SIMPLE_LIST: {
                HeadData hh = new HeadData();
                // The inner head is consumed only to reach the length that follows it.
                readHead(hh);
                int size = read(0, 0, true);
                byte[] out = new byte[size];
                bs.get(out);
                return out;
            }
            case JceStruct.STRUCT_BEGIN:
                // The struct's fields are consumed so the cursor lands after it, which keeps later
                // fields readable.
                skipToStructEnd();
                return null;
            default:
                throw typeMismatch(tag, hd.type);
        }
    }
}
