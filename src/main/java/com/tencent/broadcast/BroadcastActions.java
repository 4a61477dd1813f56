/*
 * Holds action and extra-key strings as static constants, set once when the class initializes, for
 * senders and receivers to share. Each constant either takes its value from the app's
 * BroadcastAction or from broadcast.BroadcastActions, or is built here. Intent actions are built
 * through action(), which appends QQMusicConfig.APP_NAME. Extra and bundle keys are built as HEAD
 * plus the name, with no suffix. Several public names hold the same value, so filters written
 * against different names can match the same intents.
 */
package com.tencent.broadcast;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;

/**
 * Intent actions and extra keys of the pad screens, under the name their callers in this package
 * import. Where the app's BroadcastAction or broadcast.BroadcastActions already names the same
 * event or key its value is taken, so sender and receiver meet; the rest are built as those are
 * (package prefix and name, actions ending in the application name).
 */
public final class BroadcastActions {
    /**
     * Shared prefix of every string built here. Keys use it bare, while action() also appends the
     * app name, so a key and an action built from the same name never hold equal strings.
     */
    private static final String HEAD = "com.tencent.qqmusicpad.";

    /**
     * Built with action(): the value is HEAD, then "ACTION_ACCOUNT_CHANGED", then
     * QQMusicConfig.APP_NAME, so the action is tied to the application name.
     */
    public static final String ACTION_ACCOUNT_CHANGED = action("ACTION_ACCOUNT_CHANGED");
    public static final String ACTION_ACCOUNT_INFO_CHANGED = action("ACTION_ACCOUNT_INFO_CHANGED");
    /**
     * Aliases take the other class's value unchanged, so ACTION_AUTO_CLOSE_TIME_UP is the same
     * action that broadcast.BroadcastActions.ACTION_AUTO_EXIT names, and a receiver of either sees
     * intents sent with the other.
     */
    public static final String ACTION_AUTO_CLOSE_TIME_UP = broadcast.BroadcastActions.ACTION_AUTO_EXIT;
    public static final String ACTION_CLEAR_NOTIFICATIONS = action("ACTION_CLEAR_NOTIFICATIONS");
    public static final String ACTION_CONFIRM_AUTO_CLOSE = BroadcastAction.ACTION_SHOW_AUTO_EXIT;
    public static final String ACTION_DESK_LYRIC_CLOSE = action("ACTION_DESK_LYRIC_CLOSE");
    public static final String ACTION_DESK_LYRIC_LOCK = action("ACTION_DESK_LYRIC_LOCK");
    public static final String ACTION_DESK_LYRIC_LOCK_CHANGED = action("ACTION_DESK_LYRIC_LOCK_CHANGED");
    public static final String ACTION_DESK_LYRIC_SHOW = action("ACTION_DESK_LYRIC_SHOW");
    public static final String ACTION_DESK_LYRIC_TOGGLE = action("ACTION_DESK_LYRIC_TOGGLE");
    public static final String ACTION_DESK_LYRIC_UPDATE = action("ACTION_DESK_LYRIC_UPDATE");
    public static final String ACTION_DOWNLOAD_APK_FAILED = BroadcastAction.ACTION_DOWNLOAD_APK_FAIL;
    public static final String ACTION_DOWNLOAD_APK_PROGRESS = action("ACTION_DOWNLOAD_APK_PROGRESS");
    /**
     * The APK start action is taken from BroadcastAction, while the APK progress action above is
     * built locally. Progress intents therefore end in the app name, and the start intent carries
     * whatever BroadcastAction defines.
     */
    public static final String ACTION_DOWNLOAD_APK_START = BroadcastAction.ACTION_DOWNLOAD_APK;
    public static final String ACTION_DOWNLOAD_CANCEL = BroadcastAction.ACTION_DOWNLOAD_CANCEL;
    public static final String ACTION_DOWNLOAD_FINISH = BroadcastAction.ACTION_DOWNLOAD_FINISHED;
    public static final String ACTION_DOWNLOAD_FINISH_CANCEL = action("ACTION_DOWNLOAD_FINISH_CANCEL");
    public static final String ACTION_DOWNLOAD_LIST_UPDATED = action("ACTION_DOWNLOAD_LIST_UPDATED");
    public static final String ACTION_DOWNLOAD_MV_CANCEL = BroadcastAction.ACTION_DOWNLOAD_MV_CANCEL;
    public static final String ACTION_DOWNLOAD_MV_FINISH = BroadcastAction.ACTION_DOWNLOAD_MV_FINISHED;
    public static final String ACTION_DOWNLOAD_MV_FINISH_CANCEL = action("ACTION_DOWNLOAD_MV_FINISH_CANCEL");
    public static final String ACTION_DOWNLOAD_MV_PROGRESS = BroadcastAction.ACTION_DOWNLOAD_MV_UPDATING_PERCENT;
    public static final String ACTION_DOWNLOAD_MV_START = action("ACTION_DOWNLOAD_MV_START");
    public static final String ACTION_DOWNLOAD_PROGRESS = BroadcastAction.ACTION_DOWNLOAD_UPDATING_PERCENT;
    public static final String ACTION_DOWNLOAD_REFRESH = action("ACTION_DOWNLOAD_REFRESH");
    public static final String ACTION_DOWNLOAD_START = action("ACTION_DOWNLOAD_START");
    public static final String ACTION_DOWNLOAD_UPDATE = action("ACTION_DOWNLOAD_UPDATE");
    public static final String ACTION_DOWNLOAD_UPDATED = action("ACTION_DOWNLOAD_UPDATED");
    public static final String ACTION_EXIT_APPLICATION = broadcast.BroadcastActions.ACTION_EXIT;
    public static final String ACTION_FAVORITE_OR_DOWNLOAD_CHANGED = action("ACTION_FAVORITE_OR_DOWNLOAD_CHANGED");
    public static final String ACTION_FOUR = action("ACTION_FOUR");
    public static final String ACTION_IGNORED = action("ACTION_IGNORED");
    public static final String ACTION_ITEM_REFRESH = action("ACTION_ITEM_REFRESH");
    public static final String ACTION_JUMP_HOME = action("ACTION_JUMP_HOME");
    public static final String ACTION_LISTEN_AND_DOWNLOAD_FINISH = BroadcastAction.ACTION_LISTENANDDOWNLOAD_FINISHED;
    public static final String ACTION_LIST_CHANGED = action("ACTION_LIST_CHANGED");
    public static final String ACTION_LIST_REFRESH = action("ACTION_LIST_REFRESH");
    public static final String ACTION_META_CHANGED = broadcast.BroadcastActions.ACTION_META_CHANGED;
    public static final String ACTION_OFFLINE_FINISH = BroadcastAction.ACTION_OFFLINE_OVER_FINISHED;
    public static final String ACTION_ONE = action("ACTION_ONE");
    /**
     * ACTION_PLAYER_SONG_CHANGED, ACTION_PLAYSONG_CHANGED and ACTION_PLAY_SONG_CHANGED all hold
     * broadcast.BroadcastActions.ACTION_PLAYSONG_CHANGED, so a filter on any one of them also
     * receives intents sent with the others.
     */
    public static final String ACTION_PLAYER_SONG_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSONG_CHANGED;
    /**
     * ACTION_PLAYER_STATE_CHANGED and ACTION_PLAYSTATE_CHANGED share one value in the same way.
     */
    public static final String ACTION_PLAYER_STATE_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSTATE_CHANGED;
    public static final String ACTION_PLAYER_UPDATE = action("ACTION_PLAYER_UPDATE");
    public static final String ACTION_PLAYMODE_CHANGED = BroadcastAction.ACTION_PLAYMODE_CHANGED;
    public static final String ACTION_PLAYSONG_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSONG_CHANGED;
    public static final String ACTION_PLAYSTATE_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSTATE_CHANGED;
    public static final String ACTION_PLAYTIME_CHANGED = action("ACTION_PLAYTIME_CHANGED");
    public static final String ACTION_PLAY_LIST_CHANGED = broadcast.BroadcastActions.ACTION_PLAYLIST_CHANGED;
    public static final String ACTION_PLAY_SONG_CHANGED = broadcast.BroadcastActions.ACTION_PLAYSONG_CHANGED;
    public static final String ACTION_PLAY_STATE_CHANGED = broadcast.BroadcastActions.ACTION_PLAY_STATE_CHANGED;
    public static final String ACTION_SETTING_REFRESH = action("ACTION_SETTING_REFRESH");
    public static final String ACTION_SKIN_CHANGED = BroadcastAction.ACTION_SKIN_CHANGED;
    public static final String ACTION_SOUND_ERROR = action("ACTION_SOUND_ERROR");
    public static final String ACTION_START_PLAY_SONG = BroadcastAction.ACTION_START_PLAYSONG;
    public static final String ACTION_THREE = action("ACTION_THREE");
    public static final String ACTION_TWO = action("ACTION_TWO");
    /**
     * From here on the names mostly serve as extra or bundle keys. The ones built as HEAD plus the
     * name carry no app-name suffix.
     */
    public static final String EDIT_SONG_LIST_TYPE = HEAD + "EDIT_SONG_LIST_TYPE";
    /**
     * These extra keys take BroadcastAction's download names as their values, so a value put under
     * EXTRA_DOWNLOAD_COUNT and one put under BroadcastAction.ACTION_DOWNLOAD_NUMBER are the same
     * entry of the intent.
     */
    public static final String EXTRA_APK_NAME = BroadcastAction.ACTION_DOWNLOAD_APK_NAME;
    public static final String EXTRA_DOWNLOAD_COUNT = BroadcastAction.ACTION_DOWNLOAD_NUMBER;
    public static final String EXTRA_DOWNLOAD_SUCCESS = BroadcastAction.ACTION_DOWNLOAD_OK_OR_NOT;
    public static final String EXTRA_PROGRESS = BroadcastAction.ACTION_DOWNLOAD_TASK_PERCENT;
    public static final String EXTRA_SINGER_NAME = HEAD + "EXTRA_SINGER_NAME";
    public static final String EXTRA_SONG_NAME = HEAD + "EXTRA_SONG_NAME";
    public static final String EXTRA_TRACK_NAME = HEAD + "EXTRA_TRACK_NAME";
    public static final String KEY_FOLDER_INFO = BroadcastAction.BUNDLE_KEY_FOLDER_INFO;
    public static final String KEY_FROM = HEAD + "KEY_FROM";
    public static final String KEY_REQUEST_CODE = HEAD + "KEY_REQUEST_CODE";
    /**
     * These three go through action() although they are not named ACTION_, so unlike the keys
     * around them they end in the application name.
     */
    public static final String LOCK_DESKTOP_LYRIC = action("LOCK_DESKTOP_LYRIC");
    public static final String SETTING_UPDATE = action("SETTING_UPDATE");
    public static final String SET_OPEN_DESKTOP_LYRIC = action("SET_OPEN_DESKTOP_LYRIC");
    public static final String SHARE_AUTHOR = HEAD + "SHARE_AUTHOR";
    public static final String SHARE_DESC = HEAD + "SHARE_DESC";
    public static final String SHARE_ID = HEAD + "SHARE_ID";
    public static final String SHARE_ITEM_TYPE = HEAD + "SHARE_ITEM_TYPE";
    public static final String SHARE_OWNER_UIN = HEAD + "SHARE_OWNER_UIN";
    public static final String SHARE_PIC_URL = HEAD + "SHARE_PIC_URL";
    public static final String SHARE_SONG_ID = HEAD + "SHARE_SONG_ID";
    public static final String SHARE_TITLE = HEAD + "SHARE_TITLE";
    public static final String SHARE_TYPE = HEAD + "SHARE_TYPE";
    public static final String SHARE_URL = HEAD + "SHARE_URL";

    /**
     * Joins the prefix, the name and QQMusicConfig.APP_NAME in that order. Every constant built
     * with it is computed once, in the class's static initialization.
     */
    private static String action(String name) {
        return HEAD + name + QQMusicConfig.APP_NAME;
    }

    /**
     * Private, so the class serves only as a holder of constants and cannot be instantiated from
     * outside.
     */
    private BroadcastActions() {
    }
}
