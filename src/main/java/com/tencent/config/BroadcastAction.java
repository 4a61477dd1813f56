/*
 * Defines broadcast action strings. Each is built from a shared package-style prefix plus a name,
 * and most also append the suffix from QQMusicConfig.playEdgeName. All values are computed once
 * when the class loads. The getters near the end return the same strings as the fields. A sender
 * and a receiver match only when they use exactly the same string, so code should take actions
 * from here rather than retyping the text.
 */
package com.tencent.config;

import com.tencent.qqmusic.common.QQMusicConfig;

public final class BroadcastAction {

    /**
     * prefix is not final, but every action below is built from its value at class load, so
     * reassigning prefix later does not change them. It must stay declared first, because a field
     * initialized before it would read null.
     */
    public static String prefix = "com.tencent.qqmusic.qplayer.";
    /**
     * Because QQMusicConfig.playEdgeName is appended, a receiver only matches a broadcast built
     * with the same suffix value.
     */
    public static final String serviceExit = prefix + "ACTION_SERVICE_EXIT" + QQMusicConfig.playEdgeName;
    public static final String metaChanged = prefix + "ACTION_META_CHANGED" + QQMusicConfig.playEdgeName;
    public static final String playlistChanged = prefix + "ACTION_PLAYLIST_CHANGED" + QQMusicConfig.playEdgeName;
    public static final String playSongChanged = prefix + "ACTION_PLAYSONG_CHANGED" + QQMusicConfig.playEdgeName;
    /**
     * These five core player-state actions, serviceExit included, each have a getter at the end of
     * the class.
     */
    public static final String playModeChanged = prefix + "ACTION_PLAYMODE_CHANGED" + QQMusicConfig.playEdgeName;


    //sd卡已满
    public static final String storeFull = prefix + "ACTION_STORE_IS_FULL" + QQMusicConfig.playEdgeName;
    //显示sd卡已满的消息对话框
    public static final String showSdcardDullDialog = prefix + "ACTION_SHOW_SDCARD_DULL_DIALOG" + QQMusicConfig.playEdgeName;
    //当前sd卡的状态发生变化
    public static final String sdcardStateChanged = prefix + "ACTION_SDCARD_STATE_CHANGED" + QQMusicConfig.playEdgeName;
    //当前sd卡状态发生变化且是removed
    public static final String sdcardRemovedForPlayer = prefix + "ACTION_SDCARD_REMOVED_FOR_PLAYER" + QQMusicConfig.playEdgeName;
    //任务栏播放/暂停
    public static final String togglePauseTaskbar = prefix + "ACTION_SERVICE_TOGGLEPAUSE_TASKBAR" + QQMusicConfig.playEdgeName;
    //任务栏上一曲
    public static final String previousTaskbar = prefix + "ACTION_SERVICE_PREVIOUS_TASKBAR" + QQMusicConfig.playEdgeName;
    //任务栏下一曲
    public static final String nextTaskbar = prefix + "ACTION_SERVICE_NEXT_TASKBAR" + QQMusicConfig.playEdgeName;
    //任务栏退出程序
    public static final String exitAppTaskbar = prefix + "ACTION_SERVICE_EXITAPP_TASKBAR" + QQMusicConfig.playEdgeName;
    //任务栏关闭
    public static final String closeTaskbar = prefix + "ACTION_SERVICE_CLOSE_TASKBAR" + QQMusicConfig.playEdgeName;
    /**
     * Read elsewhere through getKeyPlayStateAction below.
     */
    public static final String keyPlayState = prefix + "ACTION_SERVICE_KEY_PLAYSTATE" + QQMusicConfig.playEdgeName;

    /**
     * These three are not final, so they can be reassigned at run time; code that reads them after
     * such a change sees the new value, and a receiver registered earlier keeps the old one.
     */
    public static String noMusicListPlayState = prefix + "ACTION_NO_MUSIC_LIST_PLAYSTATE_CHANGED" + QQMusicConfig.playEdgeName;
    public static String noMusicListPlaySong = prefix + "ACTION_NO_MUSIC_LIST_PLAYSONG_CHANGED" + QQMusicConfig.playEdgeName;
    public static String noMusicListStartPlay = prefix + "ACTION_NO_MUSICLIST_START_PLAY" + QQMusicConfig.playEdgeName;
    /**
     * No playEdgeName suffix here, so this action is the same whatever that value is.
     */
    public static final String loadLastPlayListEnd = prefix + "ACTION_LOAD_LAST_PLAY_LIST_END";
    //MEDIA_BUTTON_INNER_ONKEY
    public static final String mediaButtonOnkey = prefix + "action.MEDIA_BUTTON_INNER_ONKEY";
    /**
     * Like mediaButtonOnkey, it uses the action. form and has no suffix.
     */
    public static final String mediaButtonMusicMedia = prefix + "action.MEDIA_BUTTON_INNER_MUSICMEDIA";

    //删除单曲缓存
    public static final String deleteSongCache = prefix + "ACTION_DELETE_SONG_CACHE" + QQMusicConfig.playEdgeName;
    /**
     * Follows the same prefix and suffix pattern as the local-file actions.
     */
    public static final String thirdOpenLocalSong = prefix + "ACTION_THIRD_OPEN_LOCAL_SONG" + QQMusicConfig.playEdgeName;
    /**
     * Also built without the playEdgeName suffix, unlike the actions around it.
     */
    public static final String bindPlayService = prefix + "ACTION_BIND_PLAY_SERVICE";
    //下载结束广播
    public static final String downloadFinished = prefix + "ACTION_DOWNLOAD_FINISHED" + QQMusicConfig.playEdgeName;
    //登陆状态变化
    public static final String loginStatusChanged = prefix + "ACTION_LOGIN_STATUS_CHANGED." + QQMusicConfig.playEdgeName;
    //本地的删除广播
    public static final String localDeleteSuccess = prefix + "ACTION_LOCAL_DELETE_SUCCESS" + QQMusicConfig.playEdgeName;
    //本地的批量删除广播
    public static final String batchLocalDeleteSuccess = prefix + "ACTION_BATCH_LOCAL_DELETE_SUCCESS" + QQMusicConfig.playEdgeName;
    /**
     * Scan and refresh actions for local files, each with the suffix.
     */
    public static final String scanFinish = prefix + "ACTION_SCAN_FINISH" + QQMusicConfig.playEdgeName;
    public static final String fileScanEnd = prefix + "ACTION_FILE_SCAN_END" + QQMusicConfig.playEdgeName;
    //刷新列表
    public static final String localRefresh = prefix + "ACTION_LOCAL_REFRESH" + QQMusicConfig.playEdgeName;
    public static final String batchLyricMatchFinish = prefix + "ACTION_BATCH_LYRIC_MATCH_FINISH" + QQMusicConfig.playEdgeName;//批量歌词匹配完成
    public static final String downloadSongInfo = prefix + "ACTION_DOWNLOAD_SONG_INFO" + QQMusicConfig.playEdgeName;
    public static final String fileScanStart = prefix + "ACTION_FILE_SCAN_START" + QQMusicConfig.playEdgeName;

    /**
     * Notification unlock, desktop lyric refresh and application exit actions, each with the
     * suffix.
     */
    public static final String serviceNotifyUnlock = prefix + "ACTION_SERVICE_NOTIFY_UNLOCK" + QQMusicConfig.playEdgeName;
    public static final String serviceRefreshDesklyricNoti = prefix + "ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI" + QQMusicConfig.playEdgeName;
    public static final String applicationExit = prefix + "ACTION_APPLICATION_EXIT" + QQMusicConfig.playEdgeName;

    /**
     * Download status actions, from stop through in-progress, each a separate name under the same
     * prefix and suffix.
     */
    public static final String downloadStop = prefix + "ACTION_DOWNLOAD_STOP" + QQMusicConfig.playEdgeName;
    public static final String downloadTaskName = prefix + "ACTION_DOWNLOAD_TASK_NAME" + QQMusicConfig.playEdgeName;
    public static final String downloadOkOrNot = prefix + "ACTION_DOWNLOAD_OK_OR_NOT" + QQMusicConfig.playEdgeName;
    public static final String downloadNumber = prefix + "ACTION_DOWNLOAD_NUMBER" + QQMusicConfig.playEdgeName;
    public static final String downloadCancel = prefix + "ACTION_DOWNLOAD_CANCEL" + QQMusicConfig.playEdgeName;
    public static final String downloadDownloading = prefix + "ACTION_DOWNLOAD_DOWNLOADING" + QQMusicConfig.playEdgeName;
    //下载中进度条的百分比
    public static final String downloadTaskPercent = prefix + "ACTION_DOWNLOAD_TASK_PERCENT" + QQMusicConfig.playEdgeName;
    /**
     * The text is compared exactly, so use this constant instead of retyping its long name.
     */
    public static final String downloadFromAutoAddfolderSelect2gAllow = prefix + "ACTION_DOWNLOAD_FROM_AUTO_ADDFOLDER_SELECT_2G_ALLOW" + QQMusicConfig.playEdgeName;

    /**
     * Widget actions: enable, repaint and the controls below, each a separate name under the
     * shared prefix and suffix.
     */
    public static final String serviceEnabledWidget = prefix + "ACTION_SERVICE_ENABLED_WIDGET" + QQMusicConfig.playEdgeName;
    //Widget 刷新
    public static final String serviceRepaintWidget = prefix + "ACTION_SERVICE_REPAINT_WIDGET" + QQMusicConfig.playEdgeName;
    //Widget 播放/暂停
    public static final String serviceTogglePauseWidget = prefix + "ACTION_SERVICE_TOGGLEPAUSE_WIDGET" + QQMusicConfig.playEdgeName;
    //Widget 上一曲
    public static final String servicePreviousWidget = prefix + "ACTION_SERVICE_PREVIOUS_WIDGET" + QQMusicConfig.playEdgeName;
    //Widget 下一曲
    public static final String serviceNextWidget = prefix + "ACTION_SERVICE_NEXT_WIDGET" + QQMusicConfig.playEdgeName;
    //Widget 播放模式
    public static final String servicePlayModeWidget = prefix + "ACTION_SERVICE_PLAY_MODE_WIDGET" + QQMusicConfig.playEdgeName;
    //Widget 喜欢
    public static final String serviceFavWidget = prefix + "ACTION_SERVICE_FAV_WIDGET" + QQMusicConfig.playEdgeName;
    /**
     * The small and middle transparency variants are separate actions; their text must stay
     * exactly as written to keep matching.
     */
    public static final String serviceBackgroundTransparentSmall = prefix + "ACTION_SERVICE_BACKGOUND_TRANSPARENT_SMALL" + QQMusicConfig.playEdgeName;
    public static final String serviceBackgroundTransparentMiddle = prefix + "ACTION_SERVICE_BACKGOUND_TRANSPARENT_MIDDLE" + QQMusicConfig.playEdgeName;
    //Widget 打开桌面歌词
    public static final String serviceShowDesklyric = prefix + "ACTION_SERVICE_SHOW_DESKLYRIC" + QQMusicConfig.playEdgeName;

    /**
     * Each getter below returns its field unchanged, so the getter and the field yield the same
     * string.
     */
    public static String getDeleteSongCacheAction() {
        return deleteSongCache;
    }

    public static String getPlaylistChangedAction() {
        return playlistChanged;
    }

    public static String getPlayModeChangedAction() {
        return playModeChanged;
    }

    public static String getPlaySongChangedAction() {
        return playSongChanged;
    }

    public static String getMetaChangedAction() {
        return metaChanged;
    }

    public static String getCloseTaskbarAction() {
        return closeTaskbar;
    }

    public static String getServiceExitAction() {
        return serviceExit;
    }

    public static String getExitAppTaskbarAction() {
        return exitAppTaskbar;
    }

    public static String getKeyPlayStateAction() {
        return keyPlayState;
    }

    public static String getNextTaskbarAction() {
        return nextTaskbar;
    }

    public static String getPreviousTaskbarAction() {
        return previousTaskbar;
    }

    public static String getTogglePauseTaskbarAction() {
        return togglePauseTaskbar;
    }

    /**
     * Most actions have no getter and are read as fields directly.
     */
    public static String getStoreFullAction() {
        return storeFull;
    }
}
