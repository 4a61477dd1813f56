package com.tencent.qqmusiccommon.config;

import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;

/**
 * Intent actions and extra keys of the pad screens, under the name their callers in this package
 * import. Where the app's BroadcastAction or broadcast.BroadcastActions already names the same
 * event or key its value is taken, so sender and receiver meet; the rest are built as those are
 * (package prefix and name, actions ending in the application name).
 */
public final class BroadcastActions {
    private static final String HEAD = "com.tencent.qqmusicpad.";

    public static final String MORE_VIEW_ACTION = action("MORE_VIEW_ACTION");

    private static String action(String name) {
        return HEAD + name + QQMusicConfig.APP_NAME;
    }

    private BroadcastActions() {
    }
}
