package com.tencent.qqmusiccommon.util;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.Util;

/**
 * The app's version name as the pad's about page shows it.
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    public static String getVersionName(Context context) {
        return Util.getVersionName(context);
    }
}
