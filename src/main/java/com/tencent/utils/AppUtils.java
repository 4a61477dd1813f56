package com.tencent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Random;

/**
 * Small helpers of the player screens: random play index, time text, version name, text cut
 * from an XML-like response.
 */
public class AppUtils {

    private static final Random RANDOM = new Random();

    /**
     * A random number from min (inclusive) to max (exclusive); min when the range is empty.
     */
    public static int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * The app's version name, "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The text between the first start mark and the next end mark after it; null when either
     * mark is missing.
     */
    public static String getSubString(String start, String end, String source) {
        if (source == null || start == null || end == null) {
            return null;
        }
        int begin = source.indexOf(start);
        if (begin < 0) {
            return null;
        }
        begin += start.length();
        int finish = source.indexOf(end, begin);
        if (finish < 0) {
            return null;
        }
        return source.substring(begin, finish);
    }

    /**
     * True when both lists hold equal items in the same order (two nulls are equal).
     */
    public static boolean equals(List<?> first, List<?> second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            Object a = first.get(i);
            Object b = second.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}
