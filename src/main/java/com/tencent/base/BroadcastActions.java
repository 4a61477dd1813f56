package com.tencent.base;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;

/**
 * Intent actions and extra keys of the pad screens, under the name their callers in this package
 * import. Where the app's BroadcastAction or broadcast.BroadcastActions already names the same
 * event or key its value is taken, so sender and receiver meet; the rest are built as those are
 * (package prefix and name, actions ending in the application name).
 */
public final class BroadcastActions {
    private static final String HEAD = "com.tencent.qqmusicpad.";

    public static final String ACTION_LOCAL_MUSIC_CHANGED = action("ACTION_LOCAL_MUSIC_CHANGED");
    public static final String ACTION_PLAYSTATE_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSTATE_CHANGED;
    public static final String ACTION_SONG_CHANGED = broadcast.BroadcastActions.ACTION_SONG_CHANGED;
    public static final String FOLDER_INFO = BroadcastAction.BUNDLE_KEY_FOLDER_INFO;
    public static final String KEY_FOLDER_INFO = BroadcastAction.BUNDLE_KEY_FOLDER_INFO;
    public static final String KEY_FROM_PAGE = HEAD + "KEY_FROM_PAGE";
    public static final String KEY_SONG_INFO = BroadcastAction.BUNDLE_KEY_SONG_INFO;
    public static final String SONG_INFO = BroadcastAction.BUNDLE_KEY_SONG_INFO;

    private static String action(String name) {
        return HEAD + name + QQMusicConfig.APP_NAME;
    }

    private BroadcastActions() {
    }
}
