package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Sets up the common utilities of this library with the application context ({@link UtilContext}).
 */
public class CommonInit {
    public static void init(Context context) {
        UtilContext.init(context);
    }
}
