package com.tencent.qqmusic.innovation.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.qqmusiccommon.util.music.QQMusicUtil;

import java.text.Normalizer;

/**
 * Small helpers of the pad screens: the screen change animation, a file size for display, and
 * the process name and debug flag of the application, a text in composed form.
 */
public class AnimUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /** The size with its unit (B, K, M, G), scale digits after the point. */
    public static String formatSize(long size, int scale) {
        return QQMusicUtil.formatSize(size, scale);
    }

    public static String getProcessName(Context context) {
        return Util4Common.getProcessName(context);
    }

    /** The text in Unicode composed form (NFC), so a tag's letters compare and sort alike; null stays null. */
    public static String normalize(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /** True when the application is a debuggable build (false before init). */
    public static boolean isDebug() {
        return sContext != null && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
