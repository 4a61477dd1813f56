package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Gives the managers of this library their context.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class ManagerFactoryProvider {

    public static void init(Context context) {
    }
}
