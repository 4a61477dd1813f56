/*
 * Holds fixed string identifiers for actions and bundle keys, plus integer codes for kinds of
 * shared content, and computes nothing at run time beyond building each string once when the class
 * initializes. Most action strings are assembled as HEAD, then a token, then
 * QQMusicConfig.APP_NAME. Two parts of the program therefore agree on a string only by reading the
 * same constant, not by retyping the literal. Several groups drop the prefix or the suffix, and
 * the comments below mark them, because a value built by hand from the token would not match them.
 * All fields are static final, so there is no shared mutable state and no call order to respect.
 */
package com.tencent.qqmusiccommon.appConfig;

/**
 * Declared final so no subclass can add or shadow identifiers, and every member is static, so code
 * reads them through the class name.
 */
public final class BroadcastAction {

    /**
     * Common prefix for most keys below; changing it changes every string built from it together,
     * so constants stay consistent with each other but no longer equal any copy of the old full
     * text.
     */
    private static final String HEAD = "com.tencent.qqmusicpad.";

    /**
     * Shows the usual shape: the value is "com.tencent.qqmusicpad.", then "ACTION_SERVICE_EXIT",
     * then whatever APP_NAME holds, joined with no separator. Because APP_NAME is appended, builds
     * with different APP_NAME values get different strings for the same action.
     */
    public static final String ACTION_SERVICE_EXIT = HEAD + "ACTION_SERVICE_EXIT" + QQMusicConfig.APP_NAME;
    public static final String ACTION_AUTO_EXIT = HEAD + "ACTION_AUTO_EXIT" + QQMusicConfig.APP_NAME;
    //显示QQ音乐的进程退出状态的广播
    public static final String ACTION_SHOW_AUTO_EXIT = HEAD + "ACTION_SHOW_AUTO_EXIT" + QQMusicConfig.APP_NAME;
    /**
     * The token inside the string is "ACTION_META_CHANGED", not the field name, so anything
     * matching the text instead of this constant must use that token.
     */
    public static final String ACTION_PLAYSTATE_CHANGED = HEAD + "ACTION_META_CHANGED" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SEEK_CHANGED = HEAD + "ACTION_SEEK_CHANGED" + QQMusicConfig.APP_NAME;
    //播放列表变更了
    public static final String ACTION_PLAYLIST_CHANGED = HEAD + "ACTION_PLAYLIST_CHANGED" + QQMusicConfig.APP_NAME;
    /**
     * Playlist, song, play mode and start-play changes each get their own token, so a receiver
     * that wants several of them must list each string.
     */
    public static final String ACTION_PLAYSONG_CHANGED = HEAD + "ACTION_PLAYSONG_CHANGED" + QQMusicConfig.APP_NAME;
    public static final String ACTION_PLAYMODE_CHANGED = HEAD + "ACTION_PLAYMODE_CHANGED" + QQMusicConfig.APP_NAME;
    public static final String ACTION_START_PLAYSONG = HEAD + "ACTION_START_PLAYSONG" + QQMusicConfig.APP_NAME;
    //按名称播放
    public static final String ACTION_START_PLAYSONG_NAME = HEAD + "ACTION_START_PLAYSONG_NAME" + QQMusicConfig.APP_NAME;
    //最近播放
    public static final String ACTION_RADIO_HISTORY_CHANGED = HEAD + "RADIO_HISTORY_CHANGED" + QQMusicConfig.APP_NAME;

    //电台删除当前播放的歌曲
    public static final String ACTION_SINGLE_RADIO_DELETE_SONG = HEAD + "ACTION_SINGLE_RADIO_DELETE_SONG" + QQMusicConfig.APP_NAME;
    //电台播放的歌曲变了
    public static final String ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED = HEAD + "ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED" + QQMusicConfig.APP_NAME;
    //电台播放的歌曲变了，把歌曲ID传出来
    public static final String ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_ID = HEAD + "ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_ID" + QQMusicConfig.APP_NAME;
    //电台播放的歌曲变了，把歌曲的播放时间传出来
    public static final String ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_PLAY_TIME = HEAD + "ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_PLAY_TIME" + QQMusicConfig.APP_NAME;

    /**
     * Follows the usual HEAD, token, APP_NAME shape, like the other action strings.
     */
    public static final String ACTION_STORE_IS_FULL = HEAD + "ACTION_STORE_IS_FULL" + QQMusicConfig.APP_NAME;


    //播放的歌曲不存在，无法播放
    public static final String ACTION_PLAY_ERROE_TOAST = HEAD + "ACTION_PLAY_ERROE_TOAST" + QQMusicConfig.APP_NAME;
    //play的错误类型
    public static final String ACTION_PLAY_ERROE_TOAST_TYPE = HEAD + "ACTION_PLAY_ERROE_TOAST_TYPE" + QQMusicConfig.APP_NAME;

    //启动服务后播放出现的询问2g是否继续播放
    public static final String ACTION_PLAY_FOR_CHECK_2G_ALLOW_SHOW_DIALOG = HEAD + "ACTION_PLAY_FOR_CHECK_2G_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;
    /**
     * Differs from the ALLOW string just above only by "_NOT", so one receiver can register both
     * and tell which one arrived from the action string alone.
     */
    public static final String ACTION_PLAY_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG = HEAD + "ACTION_PLAY_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;
    //2g3g切换后，播放出询问2g是否继续播放
    public static final String ACTION_CONTINUE_FOR_CHECK_2G_ALLOW_SHOW_DIALOG = HEAD + "ACTION_CONTINUE_FOR_CHECK_2G_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;
    /**
     * Same allow/not-allow split as the pair above, but under the CONTINUE token, which keeps all
     * four strings distinct.
     */
    public static final String ACTION_CONTINUE_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG = HEAD + "ACTION_CONTINUE_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SHOW_PUSH_DIALOG = HEAD + "ACTION_SHOW_PUSH_DIALOG" + QQMusicConfig.APP_NAME;

    public static final String ACTION_SHOW_UNICOM_DATA_USAGE_FREE_CONNECT_FAIL_DIALOG = HEAD + "ACTION_SHOW_UNICOM_DATA_USAGE_FREE_CONNECT_FAIL_DIALOG" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SHOW_UNICOM_DATA_USAGE_FREE_REBIND_DIALOG = HEAD + "ACTION_SHOW_UNICOM_DATA_USAGE_FREE_REBIND_DIALOG" + QQMusicConfig.APP_NAME;

    /**
     * The string carries the token "ACTION_SERVICE_CMD_NAME" instead of the field name. The CMD
     * constants below are separate full strings, not suffixes added to this one.
     */
    public static final String ACTION_SERVICE_KEY_CMD = HEAD + "ACTION_SERVICE_CMD_NAME" + QQMusicConfig.APP_NAME;
    //tooglepause = pause if playing, play if stopped
    public static final String ACTION_SERVICE_CMD_TOGGLE_PAUSE = HEAD + "ACTION_SERVICE_CMD_TOGGLE_PAUSE" + QQMusicConfig.APP_NAME;
    /**
     * Stop, pause, pause without fading, previous and next each have their own string. They share
     * the ACTION_SERVICE_CMD_ part and the APP_NAME tail, so a prefix test alone cannot tell them
     * apart; compare the whole string.
     */
    public static final String ACTION_SERVICE_CMD_STOP = HEAD + "ACTION_SERVICE_CMD_STOP" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_CMD_PAUSE = HEAD + "ACTION_SERVICE_CMD_PAUSE" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_CMD_PAUSE_NO_FADING = HEAD + "ACTION_SERVICE_CMD_PAUSE_NO_FADING" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_CMD_PREVIOUS = HEAD + "ACTION_SERVICE_CMD_PREVIOUS" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_CMD_NEXT = HEAD + "ACTION_SERVICE_CMD_NEXT" + QQMusicConfig.APP_NAME;

    //下载的广播
    public static final String ACTION_DOWNLOAD_DOWNLOADING = HEAD + "ACTION_DOWNLOAD_DOWNLOADING" + QQMusicConfig.APP_NAME;

    //pc端下载，供广播接收器使用
    public static final String ACTION_DOWNLOAD_FROM_PC_SELECT_2G_ALLOW = HEAD + "ACTION_DOWNLOAD_FROM_PC_SELECT_2G_ALLOW" + QQMusicConfig.APP_NAME;

    //从自动下载文件夹下载，供广播接收器使用
    public static final String ACTION_DOWNLOAD_FROM_AUTO_ADDFOLDER_SELECT_2G_ALLOW = HEAD + "ACTION_DOWNLOAD_FROM_AUTO_ADDFOLDER_SELECT_2G_ALLOW" + QQMusicConfig.APP_NAME;

    /**
     * Has no HEAD prefix, so the value is just the token followed by APP_NAME and does not start
     * with "com.tencent.qqmusicpad." like its neighbours.
     */
    public static final String ACTION_UNICOM_DATA_USAGE_REFRESH = "ACTION_UNICOM_DATA_USAGE_REFRESH" + QQMusicConfig.APP_NAME;

    /**
     * Same shape as the line above: token plus APP_NAME, with no HEAD.
     */
    public static final String ACTION_TRAFFIC_STATISTICS_TIP = "ACTION_TRAFFIC_STATISTICS_TIP" + QQMusicConfig.APP_NAME;

    //下载apk
    public static final String ACTION_DOWNLOAD_APK = HEAD + "ACTION_DOWNLOAD_APK" + QQMusicConfig.APP_NAME;
    //下载失败
    public static final String ACTION_DOWNLOAD_APK_FAIL = HEAD + "ACTION_DOWNLOAD_APK_FAIL" + QQMusicConfig.APP_NAME;
    //下载完成
    public static final String ACTION_DOWNLOAD_FINISHED = HEAD + "ACTION_DOWNLOAD_FINISHED" + QQMusicConfig.APP_NAME;
    //下载任务移除
    public static final String ACTION_DOWNLOAD_TASK_REMOVED = HEAD + "ACTION_DOWNLOAD_TASK_REMOVED" + QQMusicConfig.APP_NAME;
    /**
     * An EXTRA key. Unlike the actions around it, no APP_NAME is appended, so its value is HEAD
     * plus the token only and stays the same whatever APP_NAME holds.
     */
    public static final String EXTRA_DOWNLOAD_FINISHED = HEAD + "EXTRA_DOWNLOAD_FINISHED";
    public static final String ACTION_OFFLINE_OVER_FINISHED = HEAD + "ACTION_OFFLINE_OVER_FINISHED" + QQMusicConfig.APP_NAME;
    //下载显示的百分比
    public static final String ACTION_DOWNLOAD_UPDATING_PERCENT = HEAD + "ACTION_DOWNLOAD_UPDATING_PERCENT" + QQMusicConfig.APP_NAME;
    //下载MV显示的百分比
    public static final String ACTION_DOWNLOAD_MV_UPDATING_PERCENT = HEAD + "ACTION_DOWNLOAD_MV_UPDATING_PERCENT" + QQMusicConfig.APP_NAME;

    //下载的TASKNAME
    public static final String ACTION_DOWNLOAD_TASK_NAME = HEAD + "ACTION_DOWNLOAD_TASK_NAME" + QQMusicConfig.APP_NAME;
    //下载进度比值
    public static final String ACTION_DOWNLOAD_TASK_LAST_PERCENT = HEAD + "ACTION_DOWNLOAD_TASK_LAST_PERCENT" + QQMusicConfig.APP_NAME;
    //下载进度百分比
    public static final String ACTION_DOWNLOAD_TASK_PERCENT = HEAD + "ACTION_DOWNLOAD_TASK_PERCENT" + QQMusicConfig.APP_NAME;
    //下载apk名称
    public static final String ACTION_DOWNLOAD_APK_NAME = HEAD + "ACTION_DOWNLOAD_APK_NAME" + QQMusicConfig.APP_NAME;
    //下载apk百分比
    public static final String ACTION_DOWNLOAD_APK_PERCENT = HEAD + "ACTION_DOWNLOAD_APK_PERCENT" + QQMusicConfig.APP_NAME;
    //下载apk成功或失败
    public static final String ACTION_DOWNLOAD_OK_OR_NOT = HEAD + "ACTION_DOWNLOAD_OK_OR_NOT" + QQMusicConfig.APP_NAME;
    //下载数量
    public static final String ACTION_DOWNLOAD_NUMBER = HEAD + "ACTION_DOWNLOAD_NUMBER" + QQMusicConfig.APP_NAME;
    //下载的停止
    public static final String ACTION_DOWNLOAD_STOP = HEAD + "ACTION_DOWNLOAD_STOP" + QQMusicConfig.APP_NAME;
    //MV下载的停止
    public static final String ACTION_DOWNLOAD_MV_STOP = HEAD + "ACTION_DOWNLOAD_MV_STOP" + QQMusicConfig.APP_NAME;
    //下载的取消
    public static final String ACTION_DOWNLOAD_CANCEL = HEAD + "ACTION_DOWNLOAD_CANCEL" + QQMusicConfig.APP_NAME;
    //MV下载的取消
    public static final String ACTION_DOWNLOAD_MV_CANCEL = HEAD + "ACTION_DOWNLOAD_MV_CANCEL" + QQMusicConfig.APP_NAME;


    //MV下载的广播
    public static final String ACTION_DOWNLOAD_MV_DOWNLOADING = HEAD + "ACTION_DOWNLOAD_MV_DOWNLOADING" + QQMusicConfig.APP_NAME;

    /**
     * Finished-state string for MV downloads. It is kept distinct from ACTION_DOWNLOAD_FINISHED,
     * so song and MV completion can be told apart by the action alone.
     */
    public static final String ACTION_DOWNLOAD_MV_FINISHED = HEAD + "ACTION_DOWNLOAD_MV_FINISHED" + QQMusicConfig.APP_NAME;

    // 存储卡状态变化广播
    public static final String ACTION_SDCARD_STATE_CHANGED = HEAD + "ACTION_SDCARD_STATE_CHANGED" + QQMusicConfig.APP_NAME;
    /**
     * The token is "USER_PRESENT", without the ACTION_NOTIFY_ part of the field name. The value is
     * HEAD, "USER_PRESENT", then APP_NAME.
     */
    public static final String ACTION_NOTIFY_USER_PRESENT = HEAD + "USER_PRESENT" + QQMusicConfig.APP_NAME;

    public static final String ACTION_UPGRADE = HEAD + "ACTION_UPGRADE" + QQMusicConfig.APP_NAME;

    public static final String ACTION_FORBIDDEN_IP_CHANGED = HEAD + "ACTION_FORBIDDEN_IP_CHANGED" + QQMusicConfig.APP_NAME;

    public static final String ACTION_SERVICE_SHOW_DESKLYRIC= HEAD + "ACTION_SERVICE_SHOW_DESKLYRIC" + QQMusicConfig.APP_NAME;

    public static final String ACTION_SERVICE_LOCK_DESKLYRIC= HEAD + "ACTION_SERVICE_LOCK_DESKLYRIC" + QQMusicConfig.APP_NAME;

    public static final String ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI= HEAD + "ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI" + QQMusicConfig.APP_NAME;

    public static final String ACTION_SERVICE_NOTIFY_UNLOCK= HEAD + "ACTION_SERVICE_NOTIFY_UNLOCK" + QQMusicConfig.APP_NAME;
    /**
     * The desk-lyric strings (show, lock, refresh notification, unlock, close notification) each
     * use a distinct token, so each request has its own action.
     */
    public static final String ACTION_SERVICE_CLOSE_DESKLYRIC_NOTI = HEAD + "ACTION_SERVICE_CLOSE_DESKLYRIC_NOTI" + QQMusicConfig.APP_NAME;
    /**
     * Widget and taskbar requests for toggle-pause, previous and next use their own strings,
     * separate from the ACTION_SERVICE_CMD_ ones above, so a receiver can tell from the action
     * alone which source sent the request.
     */
    public static final String ACTION_SERVICE_REPAINT_WIDGET = HEAD + "ACTION_SERVICE_REPAINT_WIDGET" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_TOGGLEPAUSE_WIDGET = HEAD + "ACTION_SERVICE_TOGGLEPAUSE_WIDGET" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_PREVIOUS_WIDGET = HEAD + "ACTION_SERVICE_PREVIOUS_WIDGET" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_NEXT_WIDGET = HEAD + "ACTION_SERVICE_NEXT_WIDGET" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_TOGGLEPAUSE_TASKBAR = HEAD + "ACTION_SERVICE_TOGGLEPAUSE_TASKBAR" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_PREVIOUS_TASKBAR = HEAD + "ACTION_SERVICE_PREVIOUS_TASKBAR" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_NEXT_TASKBAR = HEAD + "ACTION_SERVICE_NEXT_TASKBAR" + QQMusicConfig.APP_NAME;
    /**
     * Exiting the app and closing the taskbar are two separate strings, so a receiver can handle
     * them differently.
     */
    public static final String ACTION_SERVICE_EXITAPP_TASKBAR = HEAD + "ACTION_SERVICE_EXITAPP_TASKBAR" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_CLOSE_TASKBAR = HEAD + "ACTION_SERVICE_CLOSE_TASKBAR" + QQMusicConfig.APP_NAME;


    //本地歌曲数量有改变
    public static final String ACTION_LOCALSONG_NUM_CHANGED = HEAD + "ACTION_CLODY_DATA_CHANGED" + QQMusicConfig.APP_NAME;
    //同步数据完毕
    public static final String ACTION_SYNC_FINISH = HEAD + "ACTION_SYNC_FINISH" + QQMusicConfig.APP_NAME;

    /**
     * These key names follow the action shape of HEAD, token and APP_NAME, so a value stored under
     * one of them is read back only through the same constant.
     */
    public static final String ACTION_SERVICE_KEY_SONGINFO  = HEAD + "ACTION_SERVICE_KEY_SONGINFO" + QQMusicConfig.APP_NAME;
    public static final String ACTION_SERVICE_KEY_PLAYSTATE = HEAD + "ACTION_SERVICE_KEY_PLAYSTATE" + QQMusicConfig.APP_NAME;

    // 播放器状态改变（2G3G）
    public static final String ACTION_2G3G_STATE_CHANGED = HEAD + "ACTION_2G3G_STATE_CHANGED" + QQMusicConfig.APP_NAME;

    public static final String ACTION_CLEAR_PLAYLIST = HEAD + "ACTION_CLEAR_PLAYLIST" + QQMusicConfig.APP_NAME;
    public static final String ACTION_LISTENANDDOWNLOAD_FINISHED = HEAD + "ACTION_LISTENANDDOWNLOAD_FINISHED" + QQMusicConfig.APP_NAME;//听单下载完毕
    //码率变化了
    public static final String ACTION_BIT_RATE_CHANGED = HEAD + "ACTION_BIT_RATE_CHANGED" + QQMusicConfig.APP_NAME;

    //使用普通Player
    public static final String ACTION_USE_URL_PLAYER = HEAD + "ACTION_USE_URL_PLAYER" + QQMusicConfig.APP_NAME;

    //播放列表变更了，提供给三方接口使用
    public static final String ACTION_PLAYLIST_CHANGED_FOR_3RD_INTERFACE = HEAD + "ACTION_PLAYLIST_CHANGED_FOR_3RD_INTERFACE" + QQMusicConfig.APP_NAME;

    //文件不存在
    public static final String ACTION_FILE_NOTEXIST_ERR_CHANGED = HEAD + "ACTION_FILE_NOTEXIST_ERR_CHANGED" + QQMusicConfig.APP_NAME;

    public static final String ACTION_SKIN_CHANGED = HEAD + "ACTION_SKIN_CHANGED" + QQMusicConfig.APP_NAME;


    // bundle key
    public static final String BUNDLE_KEY_SHARE_WEB_PIC_URL = HEAD + "BUNDLE_KEY_SHARE_WEB_PIC_URL" + QQMusicConfig.APP_NAME;

    /**
     * Share keys from BUNDLE_KEY_SHARE_WEB_PIC_URL through BUNDLE_KEY_SHARE_MV_INFO keep both HEAD
     * and APP_NAME.
     */
    public static final String BUNDLE_KEY_SHARE_WEB_TEXT = HEAD + "BUNDLE_KEY_SHARE_WEB_TEXT" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_WEB_Title = HEAD + "BUNDLE_KEY_SHARE_WEB_Title" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_WEB_SubTitle = HEAD + "BUNDLE_KEY_SHARE_WEB_SubTitle" + QQMusicConfig.APP_NAME;

    /**
     * The inner token is "BUNDLE_KEY_SHARE_WEB_LISTID", with no underscore before ID unlike the
     * field name. The next two keys also spell their tokens differently from their names
     * ("SUBLISTID", "RankNo").
     */
    public static final String BUNDLE_KEY_SHARE_WEB_LIST_ID = HEAD + "BUNDLE_KEY_SHARE_WEB_LISTID" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_WEB_SUBLIST_ID = HEAD + "BUNDLE_KEY_SHARE_WEB_SUBLISTID" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_WEB_RANK_NO = HEAD + "BUNDLE_KEY_SHARE_WEB_RankNo" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_WEB_Share_Url = HEAD + "BUNDLE_KEY_SHARE_WEB_Share_Url" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_MV_INFO = HEAD + "BUNDLE_KEY_SHARE_MV_INFO" + QQMusicConfig.APP_NAME;

    /**
     * From here to BUNDLE_KEY_SHARE_FOLDER_INFO the keys have no HEAD, only a token plus APP_NAME.
     * This token is "BUNDLE_KEY_SHARE_TYPE", so this key never equals BUNDLE_KEY_SHARETYPE further
     * down.
     */
    public static final String BUNDLE_KEY_SHARE_SONGLIST_TYPE = "BUNDLE_KEY_SHARE_TYPE" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_WORD = "BUNDLE_KEY_SHARE_WORD" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_DEST = "BUNDLE_KEY_SHARE_DEST" + QQMusicConfig.APP_NAME;

    public static final String BUNDLE_KEY_SHARE_FOLDER_INFO = "BUNDLE_KEY_SHARE_FOLDER_INFO" + QQMusicConfig.APP_NAME;

    //手动退出应用
    public static final String ACTION_APPLICATION_EXIT = HEAD + "ACTION_APPLICATION_EXIT" + QQMusicConfig.APP_NAME;

    /**
     * Has HEAD and the token "BUNDLE_KEY_SHARETYPE" with no underscore between SHARE and TYPE, so
     * it is a separate key from BUNDLE_KEY_SHARE_SONGLIST_TYPE.
     */
    public static final String BUNDLE_KEY_SHARETYPE = HEAD + "BUNDLE_KEY_SHARETYPE" + QQMusicConfig.APP_NAME;

    /**
     * The tokens in these three keys are shorter than the field names ("EDIT_PAGE_TYPE",
     * "FOLDER_INFO", "EDIT_DOWN_FOLDER_TYPE"). The HEAD-prefixed "FOLDER_INFO" key is different
     * from the plain "bundFolderInfo" key below.
     */
    public static final String BUNDLE_KEY_EDIT_PAGE_TYPE = HEAD + "EDIT_PAGE_TYPE" + QQMusicConfig.APP_NAME;
    public static final String BUNDLE_KEY_FOLDERINFO_TYPE = HEAD + "FOLDER_INFO"+ QQMusicConfig.APP_NAME;
    public static final String BUNDLE_KEY_EIDIT_DOWN_FOLDER_TYPE = HEAD + "EDIT_DOWN_FOLDER_TYPE" + QQMusicConfig.APP_NAME;
    //添加MV播放
    public static final String BUNDLE_KEY_MV_MID_TYPE = HEAD + "MV_PLAYER_ID";
    /**
     * The MV keys from BUNDLE_KEY_MV_MID_TYPE through BUNDLE_KEY_MV_INFO carry HEAD but no
     * APP_NAME, so their values stay the same whatever APP_NAME holds.
     */
    public static final String BUNDLE_KEY_MV_LIST = HEAD + "MV_PLAY_LIST";
    public static final String BUNDLE_KEY_MV_FOLDER_INFO = HEAD + "MV_FOLDER_INFO";
    public static final String BUNDLE_KEY_MV_PLAY_POSITION = HEAD + "MV_PLAY_POSITION";
    public static final String BUNDLE_KEY_MV_INFO = HEAD + "MV_INFO";


    /**
     * Plain literals with neither HEAD nor APP_NAME. A reader finds the value only by passing
     * exactly the same text, so they are best reached through these constants.
     */
    public static final String BUNDLE_KEY_SONG_MANAGEMENT_TYPE = "songManagementType";
    public static final String BUNDLE_KEY_SONG_INFO  = "songInfo";
    /**
     * Alias of BUNDLE_KEY_SONG_INFO: both hold "songInfo", so a value stored under either name is
     * found under the other.
     */
    public static final String EXTRA_SONG_INFO = BUNDLE_KEY_SONG_INFO;
    public static final String BUNDLE_KEY_SONG_ONLY  = "isSingleSong";
    public static final String BUNDLE_KEY_SONG_LIST_INFO = "songListInfo";

    /**
     * The folder keys share the "bund" prefix but have no HEAD. BUNDLE_KEY_FOLDER_INFO
     * ("bundFolderInfo") and BUNDLE_KEY_FOLDERINFO_TYPE (HEAD, "FOLDER_INFO", APP_NAME) are
     * different keys despite their similar names.
     */
    public static final String BUNDLE_KEY_FOLDER_TYPE  = "bundFolderType";
    public static final String BUNDLE_KEY_FOLDER_INFO  = "bundFolderInfo";
    public static final String BUNDLE_KEY_FOLDER_DISSID  = "bundFolderDissId";
    public static final String BUNDLE_KEY_FOLDER_DESINFO_INFO = "bundFolderDesInfo";
    // End bundle key

    /**
     * 分享内容类型
     */
    public static final int SHARE_TYPE_RANK = 1;//分享排行榜
    /**
     * Share type codes run from 1 to 9 with no gaps or repeats, so each kind maps to exactly one
     * number. A new kind needs a number not used here, for example 10, or it will be read as an
     * existing kind.
     */
    public static final int SHARE_TYPE_THEME = 2;//分享主题风格
    public static final int SHARE_TYPE_ALBUM = 3;//分享专辑
    public static final int SHARE_TYPE_AD = 4;//分享广告图片
    public static final int SHARE_TYPE_BILL = 5;//分享歌单
    public static final int SHARE_TYPE_MV = 6;//分享MV
    public static final int SHARE_TYPE_LOCAL_IMAGE = 7;//分享本地图片
    public static final int SHARE_TYPE_SOSO_SONG = 8;//分享歌曲
    /**
     * Web is the highest code in use, 9.
     */
    public static final int SHARE_TYPE_WEB = 9;//分享网页

}
