/*
 * Turns an epoch-millisecond time into a relative label: minutes or hours ago within a day,
 * otherwise the date in the default locale.
 */
package com.tencent.qqmusicpad.business.recognizer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats when a song was recognized, relative to now.
 */
public class TimeFormatter {

    public static String formatSince(long timeInMs) {
        long diff = System.currentTimeMillis() - timeInMs;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Truncating division: a 150000 ms gap reads as 2 minutes.
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeInMs));
    }
}
