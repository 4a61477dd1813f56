package com.tencent.appinfo;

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

    public static final String ACTION_REFRESH_SONG_LIST = action("ACTION_REFRESH_SONG_LIST");
    public static final String ACTION_REFRESH_SONG_STATE = action("ACTION_REFRESH_SONG_STATE");
    public static final String BUNDLE_KEY_FAV = HEAD + "BUNDLE_KEY_FAV";
    public static final String EXTRA_ACTION_TYPE = HEAD + "EXTRA_ACTION_TYPE";
    public static final String EXTRA_SONG_INFO = BroadcastAction.BUNDLE_KEY_SONG_INFO;
    public static final String KEY_EDIT_PAGE_TYPE = BroadcastAction.BUNDLE_KEY_EDIT_PAGE_TYPE;
    public static final String KEY_EDIT_SONG_LIST = action("KEY_EDIT_SONG_LIST");
    public static final String KEY_SHARE_BUSINESS = HEAD + "KEY_SHARE_BUSINESS";
    public static final String KEY_SHARE_DESC = HEAD + "KEY_SHARE_DESC";
    public static final String KEY_SHARE_IMAGE_URL = HEAD + "KEY_SHARE_IMAGE_URL";
    public static final String KEY_SHARE_IMG_URL = HEAD + "KEY_SHARE_IMG_URL";
    public static final String KEY_SHARE_LINK = HEAD + "KEY_SHARE_LINK";
    public static final String KEY_SHARE_MODE = HEAD + "KEY_SHARE_MODE";
    public static final String KEY_SHARE_TITLE = HEAD + "KEY_SHARE_TITLE";
    public static final String KEY_SHARE_TYPE = BroadcastAction.BUNDLE_KEY_SHARETYPE;
    public static final String KEY_SHARE_URL = HEAD + "KEY_SHARE_URL";
    public static final String KEY_WX_SHARE_TYPE = HEAD + "KEY_WX_SHARE_TYPE";
    public static final String PLAYLIST_CHANGED = broadcast.BroadcastActions.ACTION_PLAYLIST_CHANGED;
    public static final String PLAYMODE_CHANGED = BroadcastAction.ACTION_PLAYMODE_CHANGED;
    public static final String PLAYSONG_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSONG_CHANGED;
    public static final String SCAN_FINISH = action("SCAN_FINISH");

    private static String action(String name) {
        return HEAD + name + QQMusicConfig.APP_NAME;
    }

    private BroadcastActions() {
    }
}
