package com.tencent.constants;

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

    public static final String ACTION_ALBUM_CHANGED = action("ACTION_ALBUM_CHANGED");
    public static final String ACTION_SONG_CHANGED = broadcast.BroadcastActions.ACTION_SONG_CHANGED;
    public static final String ACTION_STATE_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSTATE_CHANGED;
    public static final String ACTION_WIDGET_NEXT = BroadcastAction.ACTION_SERVICE_NEXT_WIDGET;
    public static final String ACTION_WIDGET_PREVIOUS = BroadcastAction.ACTION_SERVICE_PREVIOUS_WIDGET;
    public static final String ACTION_WIDGET_TOGGLE = BroadcastAction.ACTION_SERVICE_TOGGLEPAUSE_WIDGET;
    public static final String EXTRA_FOLDER_INFO = BroadcastAction.BUNDLE_KEY_FOLDER_INFO;
    public static final String EXTRA_SONG_INFO = BroadcastAction.BUNDLE_KEY_SONG_INFO;
    public static final String KEY_EDIT_LIST_TYPE = HEAD + "KEY_EDIT_LIST_TYPE";

    private static String action(String name) {
        return HEAD + name + QQMusicConfig.APP_NAME;
    }

    private BroadcastActions() {
    }
}
