// JCE (TARS) serialization bundled with the monitoring library: field comparison helpers used by the
// equals methods of generated structs.
package com.lordaren.fireeye.lib.base.protocol.jce;

import java.util.Arrays;

public final class JceUtil {
    private JceUtil() {
    }

    public static boolean equals(boolean l, boolean r) {
        return l == r;
    }

    public static boolean equals(byte l, byte r) {
        return l == r;
    }

    public static boolean equals(char l, char r) {
        return l == r;
    }

    public static boolean equals(short l, short r) {
        return l == r;
    }

    public static boolean equals(int l, int r) {
        return l == r;
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }

    /**
     * Float.compare makes NaN equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
     */
    public static boolean equals(float l, float r) {
        return Float.compare(l, r) == 0;
    }

    /**
     * Double.compare gives the same NaN and signed-zero behaviour for doubles.
     */
    public static boolean equals(double l, double r) {
        return Double.compare(l, r) == 0;
    }

    /** Null-safe equality; arrays are compared element by element. */
    public static boolean equals(Object l, Object r) {
        // Covers the same reference, and also both null.
        if (l == r) {
            return true;
        }
        if (l == null || r == null) {
            return false;
        }
        // deepEquals descends into nested arrays, so arrays of arrays compare by content.
        if (l instanceof Object[] && r instanceof Object[]) {
            return Arrays.deepEquals((Object[]) l, (Object[]) r);
        }
        if (l.getClass().isArray() && r.getClass().isArray()) {
            // Wrapping each primitive array in a one-element array makes deepEquals compare them
            // with the matching Arrays.equals overload; int[] against long[] gives false.
            return Arrays.deepEquals(new Object[] {l}, new Object[] {r});
        }
        // Reached when at most one side is an array, so an array against a non-array falls to
        // l.equals.
        return l.equals(r);
    }
}
