// JCE (TARS) serialization bundled with the monitoring library: base of every generated struct.
package com.lordaren.fireeye.lib.base.protocol.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
    /**
     * Wire type codes, stored in the low four bits of each head byte.
     */
    public static final byte BYTE = 0;
    public static final byte SHORT = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte FLOAT = 4;
    public static final byte DOUBLE = 5;
    public static final byte STRING1 = 6;
    public static final byte STRING4 = 7;
    public static final byte MAP = 8;
    public static final byte LIST = 9;
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;
    public static final byte ZERO_TAG = 12;
    public static final byte SIMPLE_LIST = 13;
    public static final int JCE_MAX_STRING_LENGTH = 100 * 1024 * 1024;

    /**
     * Writes the struct's own fields; JceOutputStream.write(JceStruct) calls it between the begin
     * and end heads.
     */
    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        // The top-level struct is written with no begin or end heads, into a 128-byte buffer that
        // grows as needed.
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    public byte[] toByteArray(String encoding) {
        JceOutputStream os = new JceOutputStream();
        // The encoding only affects string fields.
        os.setServerEncoding(encoding);
        writeTo(os);
        return os.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The base display adds nothing, so the result is empty unless a subclass overrides
        // display.
        display(sb, 0);
        return sb.toString();
    }
}
