package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.graphics.Paint;

import com.bribetro.common.Util4UI;
import com.tencent.qqmusiccar.v2.utils.TimeUtils;
import com.tencent.qqmusiccommon.util.music.QQMusicUtil;

/**
 * Sizes, times and lengths as the pad's pages show them, done by the app's own helpers: file sizes
 * with their unit (QQMusicUtil), play times as mm:ss (TimeUtils), dp in pixels (DpPxUtil) and lyric
 * lines wrapped to a width (Util4UI).
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    /** [size] bytes with its unit and [scale] decimals. */
    public static String formatSize(long size, int scale) {
        return QQMusicUtil.formatSize(size, scale);
    }

    public static String format(long size, int scale) {
        return formatSize(size, scale);
    }

    /** [seconds] as mm:ss. */
    public static String formatDuration(long seconds) {
        return TimeUtils.INSTANCE.formatDuration(seconds * 1000L);
    }

    public static int dip2px(Context context, float dp) {
        return DpPxUtil.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** [text] broken into lines: the first at most [firstWidth] wide, the others [lineWidth]. */
    public static String[] splitText(String text, Paint paint, int firstWidth, int lineWidth) {
        return Util4UI.splitLines(text, paint, firstWidth, lineWidth);
    }

    /** As splitText, keeping the first [maxLines] lines. */
    public static String[] wrapText(String text, Paint paint, int firstWidth, int lineWidth, int maxLines) {
        String[] lines = splitText(text, paint, firstWidth, lineWidth);
        if (lines.length <= maxLines) {
            return lines;
        }
        String[] kept = new String[Math.max(maxLines, 1)];
        System.arraycopy(lines, 0, kept, 0, kept.length);
        return kept;
    }
}
