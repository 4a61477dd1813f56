package com.tencent.qqmusiccommon.util;

import android.content.Context;

/**
 * Listen counts as the pad's folder pages show them (CountFormatUtil's).
 */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static String formatCount(long count, Context context) {
        return CountFormatUtil.formatCount(count, context);
    }
}
