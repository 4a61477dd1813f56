// JCE (TARS) serialization bundled with the monitoring library: renders struct fields as text, either one
// "name: value" line per field indented by level (display) or values joined by '|'
// (displaySimple).
package com.lordaren.fireeye.lib.base.protocol.jce;

import java.util.Collection;
import java.util.Map;

/**
 * Appends to the caller's builder rather than returning strings, so the nested displayers for
 * structs, collections and maps all write into one buffer. Every display method returns this for
 * chaining.
 */
public class JceDisplayer {
    private final StringBuilder sb;
    /**
     * The number of tab characters ps puts before each line. Nested values are written by a new
     * displayer at level + 1 or level + 2.
     */
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer(StringBuilder sb) {
        this(sb, 0);
    }

    /**
     * Writes the indent and, when a name is given, "name: ". A null name writes only the indent,
     * which is how list elements and closing brackets are laid out.
     */
    private void ps(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private JceDisplayer line(Object value, String fieldName) {
        ps(fieldName);
        sb.append(value).append('\n');
        return this;
    }

    private JceDisplayer simple(Object value, boolean bSep) {
        sb.append(value);
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    /**
     * Produces two hex digits per byte, high nibble first. Character.forDigit yields lower case,
     * hence the final toUpperCase. Example: byte -1 gives (b >> 4) & 0xF = 15 and b & 0xF = 15,
     * printed as "FF".
     */
    private static String hex(byte[] data) {
        StringBuilder out = new StringBuilder(data.length * 2);
        for (byte b : data) {
            out.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return out.toString().toUpperCase();
    }

    /**
     * Booleans print as T or F rather than true or false, in both the line and the simple form.
     */
    public JceDisplayer display(boolean b, String fieldName) {
        return line(b ? 'T' : 'F', fieldName);
    }

    public JceDisplayer display(byte n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(char n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(short n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(int n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(long n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(float n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(double n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(String s, String fieldName) {
        return line(s == null ? "null" : s, fieldName);
    }

    public JceDisplayer display(byte[] data, String fieldName) {
        return line(data == null ? "null" : hex(data), fieldName);
    }

    /**
     * Hands the same builder to the struct's own display at level + 1, then closes the brace at
     * this displayer's indent.
     */
    public JceDisplayer display(JceStruct s, String fieldName) {
        ps(fieldName);
        sb.append('{').append('\n');
        if (s == null) {
            sb.append('\t').append("null");
        } else {
            s.display(sb, level + 1);
        }
        ps(null);
        sb.append('}').append('\n');
        return this;
    }

    /**
     * Prints the size, then each element through the generic display with no name, one level
     * deeper. Example: a list of "a" and "b" at level 0 gives four lines: "2, [", "\ta", "\tb" and
     * "]".
     */
    public <T> JceDisplayer display(Collection<T> c, String fieldName) {
        if (c == null) {
            return line("null", fieldName);
        }
        ps(fieldName);
        sb.append(c.size()).append(", [").append('\n');
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T v : c) {
            inner.display(v, null);
        }
        ps(null);
        sb.append(']').append('\n');
        return this;
    }

    /**
     * Each entry becomes a parenthesised pair at level + 1, with the key and then the value one
     * level deeper still, each on its own line.
     */
    public <K, V> JceDisplayer display(Map<K, V> m, String fieldName) {
        if (m == null) {
            return line("null", fieldName);
        }
        ps(fieldName);
        sb.append(m.size()).append(", {").append('\n');
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        JceDisplayer entry = new JceDisplayer(sb, level + 2);
        for (Map.Entry<K, V> en : m.entrySet()) {
            inner.ps(null);
            sb.append('(').append('\n');
            entry.display(en.getKey(), null);
            entry.display(en.getValue(), null);
            inner.ps(null);
            sb.append(')').append('\n');
        }
        ps(null);
        sb.append('}').append('\n');
        return this;
    }

    public <T> JceDisplayer display(T[] arr, String fieldName) {
        if (arr == null) {
            return line("null", fieldName);
        }
        return display(java.util.Arrays.asList(arr), fieldName);
    }

    /**
     * Dispatches on the runtime type, because elements of collections and maps arrive here
     * untyped. byte[] is tested before Object[] so that byte data prints as hex. Anything else,
     * boxed numbers included, is appended through StringBuilder.append(Object).
     */
    public <T> JceDisplayer display(T o, String fieldName) {
        if (o instanceof JceStruct) {
            return display((JceStruct) o, fieldName);
        } else if (o instanceof Collection) {
            return display((Collection<?>) o, fieldName);
        } else if (o instanceof Map) {
            return display((Map<?, ?>) o, fieldName);
        } else if (o instanceof byte[]) {
            return display((byte[]) o, fieldName);
        } else if (o instanceof Object[]) {
            return display((Object[]) o, fieldName);
        }
        return line(o, fieldName);
    }

    /**
     * Appends the bare value with no name and no newline. bSep adds a trailing '|', so the caller
     * decides which item is last.
     */
    public JceDisplayer displaySimple(boolean b, boolean bSep) {
        return simple(b ? 'T' : 'F', bSep);
    }

    public JceDisplayer displaySimple(byte n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(char n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(short n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(int n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(long n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(float n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(double n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(String s, boolean bSep) {
        return simple(s == null ? "null" : s, bSep);
    }

    public JceDisplayer displaySimple(byte[] data, boolean bSep) {
        return simple(data == null ? "null" : hex(data), bSep);
    }

    public JceDisplayer displaySimple(JceStruct s, boolean bSep) {
        sb.append('{');
        if (s == null) {
            sb.append('\t').append("null");
        } else {
            s.displaySimple(sb, level + 1);
        }
        sb.append('}');
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    /**
     * Puts '|' after every element but the last by comparing a running count with the size.
     * Example: for three elements ++i gives 1, 2 and 3, so the separators are true, true, false
     * and the text is "[a|b|c]". A null collection prints "[]".
     */
    public <T> JceDisplayer displaySimple(Collection<T> c, boolean bSep) {
        if (c == null) {
            return simple("[]", bSep);
        }
        sb.append('[');
        int i = 0;
        for (T v : c) {
            displaySimple(v, ++i < c.size());
        }
        sb.append(']');
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    /**
     * Each key is always followed by '|', and each value only if more entries follow, so two
     * entries print as {k1|v1|k2|v2}. A null map prints "{}".
     */
    public <K, V> JceDisplayer displaySimple(Map<K, V> m, boolean bSep) {
        if (m == null) {
            return simple("{}", bSep);
        }
        sb.append('{');
        int i = 0;
        for (Map.Entry<K, V> en : m.entrySet()) {
            displaySimple(en.getKey(), true);
            displaySimple(en.getValue(), ++i < m.size());
        }
        sb.append('}');
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    /**
     * Uses the same dispatch as the named form. Object arrays are shown as lists, so they get
     * brackets and '|' separators.
     */
    public <T> JceDisplayer displaySimple(T o, boolean bSep) {
        if (o instanceof JceStruct) {
            return displaySimple((JceStruct) o, bSep);
        } else if (o instanceof Collection) {
            return displaySimple((Collection<?>) o, bSep);
        } else if (o instanceof Map) {
            return displaySimple((Map<?, ?>) o, bSep);
        } else if (o instanceof byte[]) {
            return displaySimple((byte[]) o, bSep);
        } else if (o instanceof Object[]) {
            return displaySimple(java.util.Arrays.asList((Object[]) o), bSep);
        }
        return simple(o, bSep);
    }
}
