package com.tencent.qqmusiccommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusiccar.v2.common.mv.QQMusicCarMvCleanViewHolderKt;

import java.util.Calendar;

/**
 * Counts and times as the pad's music hall and search show them: listen counts in units of ten
 * thousand and a hundred million (the app's own formatCount), the time of an hour today.
 */
public final class CountFormatUtil {

    private CountFormatUtil() {
    }

    public static String formatCount(long count, Context context) {
        return QQMusicCarMvCleanViewHolderKt.formatCount(count);
    }

    public static String format(long count, Context context) {
        return formatCount(count, context);
    }

    /** The time in ms of [hour] o'clock today. */
    public static long getTodayTimeOfHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
