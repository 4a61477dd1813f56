/*
 * Builds a string from an Iterable, a float array or an int array, with the separator placed only
 * between elements.
 */
package com.tencent.qqmusicplayerprocess.audio.audiofx;

/**
 * Joins values into one string with a separator, for settings strings and logs.
 * A null list or array gives an empty string.
 */
public class StringUtils {

    public static String join(String separator, Iterable<?> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            boolean first = true;
            // Each element goes through StringBuilder.append, so a null element shows as "null":
            // [1, null] with "," gives "1,null".
            for (Object value : values) {
                if (!first) {
                    sb.append(separator);
                }
                first = false;
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String join(String separator, float[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            // A single element gives no separator; {1f, 2f} with ";" gives "1.0;2.0".
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    public static String joinInts(String separator, int[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }
}
