package com.tencent.qqmusic.sword;

/**
 * The hot-fix switches that each method reads first. A loaded patch would fill them; the
 * program loads none, so they stay null and every method runs its own body.
 */
public class SwordSwitches {
    public static byte[] switches1;
    public static byte[] switches2;
    public static byte[] switches3;
    public static byte[] switches4;
    public static byte[] switches5;
    public static byte[] switches6;
    public static byte[] switches7;
    public static byte[] switches8;
}
