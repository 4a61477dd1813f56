package com.tencent.qqmusiccommon.util.debug;

import com.tencent.config.QQMusicConfig;

/**
 * Test mode switch of debug features (test addresses and checks): on in debuggable builds only.
 */
public final class CheckUtil {

    private CheckUtil() {
    }

    public static boolean isEnabled() {
        return QQMusicConfig.isDebug();
    }
}
