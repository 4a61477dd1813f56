package com.tencent.qqmusic.innovation.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.util.Date;

/** Date text to timestamps (milliseconds since the epoch). */
public class TimeUtils {

    /** The time of the date in milliseconds. */
    public static long toTimestamp(Date date) {
        return date.getTime();
    }

    /** The text parsed with the format, in milliseconds; 0 when it is empty or does not parse. */
    public static long parseDate(String text, DateFormat format) {
        if (TextUtils.isEmpty(text) || format == null) {
            return 0;
        }
        try {
            Date date = format.parse(text);
            return date == null ? 0 : date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Same as {@link #parseDate(String, DateFormat)}. */
    public static long parseTime(String text, DateFormat format) {
        return parseDate(text, format);
    }
}
