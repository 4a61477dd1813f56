package com.tencent.tme.security.utils;

/**
 * Turns check results into the "1"/"0" flags the collected device data is made of.
 */
public final class TMEString {

    private TMEString() {
    }

    /** "1" for true, "0" for false. */
    public static String fromBoolean(boolean value) {
        return value ? "1" : "0";
    }

    /** Same as fromBoolean. */
    public static String valueOf(boolean value) {
        return fromBoolean(value);
    }
}
