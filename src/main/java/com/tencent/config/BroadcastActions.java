package com.tencent.config;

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

    public static final String ACTION_DELETE_PLAYING_FOLDER = action("ACTION_DELETE_PLAYING_FOLDER");
    public static final String ACTION_DOWNLOAD_BEGIN = action("ACTION_DOWNLOAD_BEGIN");
    public static final String ACTION_DOWNLOAD_DISPLAY_STATE = action("ACTION_DOWNLOAD_DISPLAY_STATE");
    public static final String ACTION_DOWNLOAD_LIST_BEGIN = action("ACTION_DOWNLOAD_LIST_BEGIN");
    public static final String ACTION_DOWNLOAD_LIST_CHANGED = action("ACTION_DOWNLOAD_LIST_CHANGED");
    public static final String ACTION_DOWNLOAD_LIST_SYNCED = action("ACTION_DOWNLOAD_LIST_SYNCED");
    public static final String ACTION_DOWNLOAD_QUEUE_EMPTY = action("ACTION_DOWNLOAD_QUEUE_EMPTY");
    public static final String ACTION_DOWNLOAD_TASK_STATE = action("ACTION_DOWNLOAD_TASK_STATE");
    public static final String ACTION_DOWNLOAD_TASK_UPDATE = action("ACTION_DOWNLOAD_TASK_UPDATE");
    public static final String ACTION_SONG_WAIT_WIFI = action("ACTION_SONG_WAIT_WIFI");
    public static final String ACTION_SYNC_LIST_WAIT_WIFI = action("ACTION_SYNC_LIST_WAIT_WIFI");
    public static final String ACTION_THIRD_PART_SHARE_DONE = action("ACTION_THIRD_PART_SHARE_DONE");
    public static final String EXTRA_DISPLAY_STATE = HEAD + "EXTRA_DISPLAY_STATE";
    public static final String EXTRA_DISPLAY_TEXT = HEAD + "EXTRA_DISPLAY_TEXT";
    public static final String EXTRA_DOWNLOAD_FLAG = HEAD + "EXTRA_DOWNLOAD_FLAG";
    public static final String EXTRA_TASK_FLAG = HEAD + "EXTRA_TASK_FLAG";
    public static final String EXTRA_TASK_ID = HEAD + "EXTRA_TASK_ID";
    public static final String KEY_EDIT_TYPE = HEAD + "KEY_EDIT_TYPE";
    public static final String KEY_SHARE_LIST_TYPE = BroadcastAction.BUNDLE_KEY_SHARE_SONGLIST_TYPE;
    public static final String KEY_SHARE_PIC = HEAD + "KEY_SHARE_PIC";
    public static final String KEY_SHARE_SUBTITLE = HEAD + "KEY_SHARE_SUBTITLE";
    public static final String KEY_SHARE_TEXT = HEAD + "KEY_SHARE_TEXT";
    public static final String KEY_SHARE_TITLE = HEAD + "KEY_SHARE_TITLE";
    public static final String KEY_SHARE_TYPE = BroadcastAction.BUNDLE_KEY_SHARETYPE;
    public static final String KEY_SHARE_URL = HEAD + "KEY_SHARE_URL";

    private static String action(String name) {
        return HEAD + name + QQMusicConfig.APP_NAME;
    }

    private BroadcastActions() {
    }
}
