// JCE (TARS) serialization bundled with the monitoring library: writes tagged values into a growing buffer.
// Wire format: a head byte (tag << 4 | type, or 0xF0 | type followed by a tag byte for tags of 15
// and up), then the value big-endian; integers take the smallest type that holds them.
package com.lordaren.fireeye.lib.base.protocol.jce;

import com.qq.taf.jce.JceEncodeException;
import com.qq.taf.jce.OnIllegalArgumentException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    /**
     * The buffer every write appends to; reserve swaps it for a larger copy, so a ByteBuffer from
     * getByteBuffer goes stale once more is written.
     */
    private ByteBuffer bs;
    /**
     * Told about a failed allocation in reserve before the exception is rethrown; may stay null.
     */
    private OnIllegalArgumentException exceptionHandler;
    /**
     * Charset used to turn strings into bytes; setServerEncoding and JceStruct.toByteArray(String)
     * replace it.
     */
    protected String sServerEncoding = "GBK";

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int capacity) {
        bs = ByteBuffer.allocate(capacity);
    }

    /**
     * Writing continues at this buffer's position; toByteArray and reserve read its backing array,
     * so it must have an accessible one, as allocate gives.
     */
    public JceOutputStream(ByteBuffer bs) {
        this.bs = bs;
    }

    public int setServerEncoding(String encoding) {
        sServerEncoding = encoding;
        // Always returns 0.
        return 0;
    }

    public void setExceptionHandler(OnIllegalArgumentException handler) {
        exceptionHandler = handler;
    }

    public ByteBuffer getByteBuffer() {
        return bs;
    }

    /**
     * Copies only bytes 0..position, so capacity that was reserved but not written is left out.
     */
    public byte[] toByteArray() {
        byte[] out = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, out, 0, bs.position());
        return out;
    }

    /**
     * Grows only when fewer than len bytes remain, to (capacity + len) * 2; e.g. capacity 128 with
     * 2 bytes left and len 4 gives a 264-byte buffer.
     */
    public void reserve(int len) {
        if (bs.remaining() < len) {
            int oldLen = bs.capacity();
            int newLen = (bs.capacity() + len) * 2;
            ByteBuffer grown;
            try {
                grown = ByteBuffer.allocate(newLen);
            } catch (IllegalArgumentException e) {
                if (exceptionHandler != null) {
                    exceptionHandler.onException(e, bs, oldLen, newLen);
                }
                throw e;
            }
            // Only the written part is copied, and the new buffer's position ends where the old
            // one stood.
            grown.put(bs.array(), 0, bs.position());
            bs = grown;
        }
    }

    public void writeHead(byte type, int tag) {
        // Tag and type share one byte, e.g. tag 2 with type INT gives 0x22.
        if (tag < 15) {
            reserve(1);
            bs.put((byte) ((tag << 4) | type));
        } else if (tag < 256) {
            reserve(2);
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        } else {
            throw new JceEncodeException("tag is too large: " + tag);
        }
    }

    public void write(boolean b, int tag) {
        // Booleans travel as bytes, so false is only a ZERO_TAG head.
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        // Zero is written as a bare ZERO_TAG head with no body.
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            reserve(1);
            bs.put(b);
        }
    }

    public void write(short n, int tag) {
        // Values in byte range are written as bytes, so 5 costs head plus one byte.
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(JceStruct.SHORT, tag);
            reserve(2);
            bs.putShort(n);
        }
    }

    public void write(int n, int tag) {
        // E.g. write(300, 1) falls to the short path: head 0x11, then 0x01 0x2C.
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(JceStruct.INT, tag);
            reserve(4);
            bs.putInt(n);
        }
    }

    public void write(long n, int tag) {
        // Longs within int range narrow through int, short and byte in turn, so 0L becomes one
        // ZERO_TAG head.
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(JceStruct.LONG, tag);
            reserve(8);
            bs.putLong(n);
        }
    }

    public void write(float n, int tag) {
        // Floats and doubles are never narrowed; they always take 4 or 8 bytes.
        writeHead(JceStruct.FLOAT, tag);
        reserve(4);
        bs.putFloat(n);
    }

    public void write(double n, int tag) {
        writeHead(JceStruct.DOUBLE, tag);
        reserve(8);
        bs.putDouble(n);
    }

    public void write(String s, int tag) {
        byte[] data;
        try {
            data = s.getBytes(sServerEncoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            data = s.getBytes();
        }
        // Lengths up to 255 fit one length byte (STRING1); longer strings get a 4-byte int length,
        // e.g. 300 bytes gives 00 00 01 2C.
        if (data.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            reserve(4 + data.length);
            bs.putInt(data.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            reserve(1 + data.length);
            bs.put((byte) data.length);
        }
        bs.put(data);
    }

    public void write(byte[] data, int tag) {
        // Three bytes at tag 2 give 0x2D, 0x00 (element type BYTE), the length as 0x00 0x03, then
        // the three raw bytes: seven in all.
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.BYTE, 0);
        write(data.length, 0);
        reserve(data.length);
        bs.put(data);
    }

    public void write(boolean[] data, int tag) {
        writeHead(JceStruct.LIST, tag);
        // The element count comes first as an int at tag 0, then each element at tag 0.
        write(data.length, 0);
        for (boolean v : data) {
            write(v, 0);
        }
    }

    public void write(short[] data, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(data.length, 0);
        for (short v : data) {
            write(v, 0);
        }
    }

    public void write(int[] data, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(data.length, 0);
        for (int v : data) {
            write(v, 0);
        }
    }

    public void write(long[] data, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(data.length, 0);
        for (long v : data) {
            write(v, 0);
        }
    }

    public void write(float[] data, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(data.length, 0);
        for (float v : data) {
            write(v, 0);
        }
    }

    public void write(double[] data, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(data.length, 0);
        for (double v : data) {
            write(v, 0);
        }
    }

    public <T> void write(T[] data, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(data.length, 0);
        for (T v : data) {
            // T is erased, so each element goes through write(Object) and is dispatched on its
            // runtime class.
            write(v, 0);
        }
    }

    public <T> void write(Collection<T> data, int tag) {
        writeHead(JceStruct.LIST, tag);
        // A null collection is written as an empty list.
        write(data == null ? 0 : data.size(), 0);
        if (data != null) {
            for (T v : data) {
                write(v, 0);
            }
        }
    }

    public <K, V> void write(Map<K, V> data, int tag) {
        writeHead(JceStruct.MAP, tag);
        write(data == null ? 0 : data.size(), 0);
        if (data != null) {
            for (Map.Entry<K, V> en : data.entrySet()) {
                // Each entry is a key at tag 0 followed by its value at tag 1.
                write(en.getKey(), 0);
                write(en.getValue(), 1);
            }
        }
    }

    public void write(JceStruct o, int tag) {
        // The struct's fields sit between a begin head and an end head, so their tags start afresh
        // inside it.
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    public void write(Object o, int tag) {
        // Null is refused at every tag, so containers must not hold null elements.
        if (o == null) {
            throw new JceEncodeException("write null value, tag " + tag);
        } else if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof boolean[]) {
            write((boolean[]) o, tag);
        } else if (o instanceof short[]) {
            write((short[]) o, tag);
        } else if (o instanceof int[]) {
            write((int[]) o, tag);
        } else if (o instanceof long[]) {
            write((long[]) o, tag);
        } else if (o instanceof float[]) {
            write((float[]) o, tag);
        } else if (o instanceof double[]) {
            write((double[]) o, tag);
        } else if (o.getClass().isArray()) {
            write((Object[]) o, tag);
        } else {
            throw new JceEncodeException("write object error: unsupported type " + o.getClass());
        }
    }
}
