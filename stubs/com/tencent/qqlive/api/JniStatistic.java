// Stand-in for the TVK video player's native statistics library (qqlive.api.JniStatistic): the native library is not here, so it never counts as loaded and nothing is reported.
package com.tencent.qqlive.api;

public class JniStatistic {
    public static boolean isLoadSucceed() {
        return false;
    }

    public static void setCommand(short k) {
    }

    public static void setIntKV(short k, int value) {
    }

    public static void setLongKV(short k, long value) {
    }

    public static void setStringKV(short k, String value) {
    }

    public static void getTimeVal(long[] t) {
    }

    public static void setTimeVal(short k, long mscur, long dissum) {
    }

    public static int report(String host, short port, boolean isBackup, String param) {
        return -1;
    }

    public static void clear() {
    }

    public static void setTime(short timeTag) {
    }
}
