package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Process queries of this library.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class ProcessUtil {

    public static void init(Context context) {
    }
}
