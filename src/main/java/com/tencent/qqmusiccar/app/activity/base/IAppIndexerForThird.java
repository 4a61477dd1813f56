/*
 * Holds only compile-time constants for opening pages from outside the app. These are intent
 * action strings, each built by appending a page suffix to one shared prefix, integer page codes
 * in the APP_ group, integer mid values in the H5_ group, and string keys for extras. The class
 * has no methods and no instance state. Any code that sends or reads these intents has to match
 * these literals, so changing a value changes what they must use.
 */
package com.tencent.qqmusiccar.app.activity.base;

/**
 * 首页ActionMid，用于提供第三方根据ActionMid打开首页对应页面
 */
public class IAppIndexerForThird {

    /**
     * Every INTENT_ACTION_ constant is this prefix plus a suffix, e.g. INTENT_ACTION_FOR_APP_LIST
     * becomes com.tencent.qqmusic.forthird.activity.APP_LIST, so changing the prefix changes all
     * of them at once.
     */
    private static final String INTENT_ACTICON_FOR_THIRD_HEAD = "com.tencent.qqmusic.forthird.activity.";

    /**
     * 打开个人中心页面
     */
    public static final String INTENT_ACTION_FOR_MY_MUSIC = INTENT_ACTICON_FOR_THIRD_HEAD + "MY_MUSIC";
    /**
     * 1024 is the lowest APP_ code apart from APP_DEFAULT, and the APP_ codes use each value from
     * 1024 through 1045 exactly once.
     */
    public static final int APP_LIST_MY_MUSIC = 1024;
    /**
     * 根据mid跳转到对应首页页面
     */
    public static final String INTENT_ACTION_FOR_APP_LIST = INTENT_ACTICON_FOR_THIRD_HEAD + "APP_LIST";
    public static final String INTENT_ACTION_FOR_THEME_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "THEME_PAGE";
    public static final int APP_LIST_THEME_PAGE = 1025;
    public static final String INTENT_ACTION_FOR_RECOGNIZER = INTENT_ACTICON_FOR_THIRD_HEAD + "RECOGNIZER";
    public static final int APP_RECOGNIZER = 1026;
    public static final String INTENT_ACTION_FOR_HTML_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "HTML_PAGE";
    public static final String INTENT_ACTION_FOR_PUSH = INTENT_ACTICON_FOR_THIRD_HEAD + "PUSH";
    public static final String INTENT_ACTION_FOR_PUSH_2 = INTENT_ACTICON_FOR_THIRD_HEAD + "PUSH_2";
    public static final String INTENT_ACTION_FOR_SINGER_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "SINGER_PAGE";
    public static final String INTENT_ACTION_FOR_ALBUM_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "ALBUM_PAGE";
    public static final String INTENT_ACTION_FOR_THEME_DETAIL = INTENT_ACTICON_FOR_THIRD_HEAD + "THEME_DETAIL";
    public static final String INTENT_ACTION_FOR_RADIO_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "RADIO_PAGE";
    public static final String INTENT_ACTION_FOR_RANK_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "RANK_PAGE";
    public static final String INTENT_ACTION_FOR_NEW_SONG_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "NEW_SONG_PAGE";
    public static final String INTENT_ACTION_FOR_SINGLE_NEW_SONG = INTENT_ACTICON_FOR_THIRD_HEAD + "SINGLE_NEW_SONG";
    public static final String INTENT_ACTION_FOR_BILL = INTENT_ACTICON_FOR_THIRD_HEAD + "BILL";
    public static final String INTENT_ACTION_FOR_PROFILE = INTENT_ACTICON_FOR_THIRD_HEAD + "PROFILE";
    /**
     * Action suffixes don't always echo the constant names: this one ends in ASSORT_LIST without
     * _PAGE, DAILY_RC ends in DAILY_RC_DETAIL, and the MV player one ends in MVPLAYER with no
     * underscore, so match on the value.
     */
    public static final String INTENT_ACTION_FOR_ASSORT_LIST_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "ASSORT_LIST";
    public static final String INTENT_ACTION_FOR_ASSORT_FRAGMENT_PAGE = INTENT_ACTICON_FOR_THIRD_HEAD + "ASSORT_FRAGMENT";
    public static final String INTENT_ACTION_FOR_PC_WIFI_IMPORT = INTENT_ACTICON_FOR_THIRD_HEAD + "PC_WIFI_IMPORT";
    public static final String INTENT_ACTION_FOR_MV_THEME = INTENT_ACTICON_FOR_THIRD_HEAD + "MV_THEME";
    public static final String INTENT_ACTION_FOR_MV_PLAYER = INTENT_ACTICON_FOR_THIRD_HEAD + "MVPLAYER";
    public static final String INTENT_ACTION_FOR_MV_THEME_DETAIL = INTENT_ACTICON_FOR_THIRD_HEAD + "MV_THEME_DETAIL";
    /**
     * 单曲推荐页面
     */
    public static final String INTENT_ACTION_FOR_DAILY_RC = INTENT_ACTICON_FOR_THIRD_HEAD + "DAILY_RC_DETAIL";
    /**
     * 打开第二个播放界面的ACTION
     */
    public static final String INTENT_ACTION_FOR_PLAYER2 = INTENT_ACTICON_FOR_THIRD_HEAD + "PLAYER2";
    /**
     * Skin theme detail has both an action and a string mid, theme_detail, while most pages use an
     * int mid from the H5_ group.
     */
    public static final String INTENT_ACTION_FOR_SKIN_THEME_DETAIL = INTENT_ACTICON_FOR_THIRD_HEAD + "SKIN_THEME_DETAIL";
    public static final String MID_SKIN_THEME_DETAIL = "theme_detail";
    /**
     * The PLAYER action is a leading substring of the PLAYER2 action, so only an exact equals
     * check tells the two apart.
     */
    public static final String INTENT_ACTION_FOR_PLAYER = INTENT_ACTICON_FOR_THIRD_HEAD + "PLAYER";

    /**
     * Codes are not declared in numeric order, e.g. 1031 comes before 1029, so check the whole
     * group before picking a new value; it needs to be 1046 or higher to stay distinct.
     */
    public static final int APP_WEBVIEW_ACTIVITY = 1027;
    public static final int APP_WEBVIEW_ACTIVITY_2 = 1028;
    public static final int APP_THEME_DETAIL = 1031;
    public static final int APP_PROFILE = 1039;
    public static final int APP_SINGER = 1029;
    public static final int APP_ALBUM = 1030;
    public static final int APP_RADIO = 1032;
    public static final int APP_NEWSONG = 1034;
    public static final int APP_NEWSONG_SINGLE = 1035;
    public static final int APP_RANK = 1033;
    public static final int APP_BILL = 1038;
    public static final int APP_ASSORT_LIST_MID = 1044;
    public static final int APP_ASSORT_FRAGMENT_MID = 1045;
    public static final int APP_MV_THEME_DETAIL = 1043;
    public static final int APP_DOWNLOAD = 1036;
    public static final int APP_HTML5 = 1037;
    public static final int APP_MV_PLAYER = 1040;
    public static final int APP_MV_THEME = 1041;
    /**
     * At -1, this value lies outside the 1024-based range, so it cannot collide with any page code
     * here.
     */
    public static final int APP_DEFAULT = -1;
    public static final int APP_LOCAL_MUSIC = 1042;

    /**
     * The H5_ int mids are distinct but sparse: 0 through 8, 12, 13, 15 to 17, 19, 21 to 23, 26,
     * 27 and 34 to 37 are taken, which leaves gaps such as 9 to 11.
     */
    public static final int H5_OPEN_THEME_DETATL_MID = 1;
    public static final int H5_OPEN_THEME_LIST_MID = 2;
    public static final int H5_OPEN_HTML_1_MID = 12;
    public static final int H5_OPEN_HTML_2_MID = 13;
    public static final int H5_ASSORT_LIST_MID = 34;
    public static final int H5_ASSORT_FRAGMENT_MID = 35;
    public static final int H5_OPEN_RADIO_MID = 3;
    public static final int H5_OPEN_SINGER_MID = 8;
    public static final int H5_OPEN_NEWSONG_MID = 5;
    public static final int H5_OPEN_NEWSONG_SINGLE_MID = 7;
    public static final int H5_OPEN_ALBUM_MID = 6;
    public static final int H5_OPEN_MV_RANK_MID = 17;
    public static final int H5_OPEN_RANK_MID = 4;
    public static final int H5_PLAY_SONGLIST_MID = 23;
    public static final int H5_OPEN_MV_THEME_DETAIL_MID = 15;
    public static final int H5_OPEN_MV_PLAYER_MID = 19;
    public static final int H5_OPEN_BILL_1_MID = 22;
    public static final int H5_OPEN_BILL_2_MID = 26;
    /**
     * This one is a String, send_song, not an int, so it cannot be compared with the int mids
     * around it.
     */
    public static final String H5_OPEN_PC_WIFI_IMPORT = "send_song";
    public static final int H5_OPEN_MV_THEME_MID = 16;
    public static final int H5_OPEN_DAILY_RC_MID = 36;
    public static final int H5_OPEN_SOSO_SONG_SHARED_MID = 27;
    public static final int H5_OPEN_SKIN_THEME_DETAIL_MID = 37;//Detail Mid

    public static final int H5_OPEN_PROFILE_MID = 21;
    /**
     * Zero is not used by any named H5_ page mid.
     */
    public static final int H5_OPEN_DEFAULT_INT_MID = 0;
    public static final String H5_OPEN_APP_MID_KEY = "mid";
    public static final String H5_OPEN_APP_RADIOPLAY_KEY = "radioplay";

    /**
     * Every OPEN_APP_ and H5_OPEN_APP_ key literal is distinct, so putting several of them into
     * one Bundle overwrites none.
     */
    public static final String OPEN_APP_MV_THEME_TYPE = "mv_theme_type";
    public static final String OPEN_APP_MV_THEME_DETAIL_ITEM = "mv_theme_detail_item";
    public static final String OPEN_APP_MV_THEME_ID = "mv_theme_id";
    public static final String OPEN_APP_MV_THEME_TITLE = "mv_theme_title";
    public static final String OPEN_APP_MV_THEME_DETAIL_TITLE = "mv_theme_detail_title";
    public static final String OPEN_APP_ALBUM_NAME = "album_name";
    public static final String OPEN_APP_ALBUM_URL = "album_url";
    public static final String OPEN_APP_NEWSONG_NAME = "newsong_name";
    public static final String OPEN_APP_NEWSONG_URL = "newsong_url";
    public static final String OPEN_APP_NEWSONG_SINGLE_NAME = "newsongsingle_name";
    public static final String OPEN_APP_NEWSONG_SINGLE_ID = "newsongsingle_id";
    public static final String OPEN_APP_RANK_NAME = "rank_name";
    public static final String OPEN_APP_RANK_ID = "rank_id";

    public static final String OPEN_APP_THEME_NAME = "theme_name";
    public static final String OPEN_APP_THEME_URL = "theme_url";
    public static final String OPEN_APP_SINGER_ID = "singer_id";
    public static final String OPEN_APP_SINGER_NAME = "singer_name";
    public static final String OPEN_APP_RANK_TYPE = "rank_type";
    public static final String OPEN_APP_RADIO_ID = "radio_id";
    public static final String OPEN_APP_SKIN_DETAIL_ID = "skin_detail_id";
    /**
     * Keys mix styles, e.g. gotoSongComment in camel case beside snake-case keys, so copy the
     * literal rather than inferring it from the name.
     */
    public static final String OPEN_APP_SONG_COMMENT = "gotoSongComment";
    public static final String OPEN_APP_IS_PLAY_LIST = "is_play_list";
    public static final String OPEN_APP_SONG_LIST = "play_songlist";
    /**
     * radio_play differs from H5_OPEN_APP_RADIOPLAY_KEY, which is radioplay, only by the
     * underscore, and the two are separate keys.
     */
    public static final String OPEN_APP_RADIO_PLAY = "radio_play";
    public static final String OPEN_APP_SONG_INFO = "song_info";
    public static final String OPEN_APP_H5_DOWNLOAD = "h5_download";
    public static final String OPEN_APP_SOSO_SHARE_BUNDLE_KEY_ID = "soso_share_bundle_key_id_string";
    public static final String OPEN_APP_SONG_DOWNLOAD = "download";//Bundle key
    public static final String OPEN_APP_SONG_STRING = "song_string";//Bundle key
    public static final String OPEN_APP_PLAY_POS = "list_pos";
    public static final String OPEN_APP_PROFILE_USER_ID = "profile_user_id";
    public static final String OPEN_APP_SOSO_SHARE_BUNDLE_KEY_SONGKEY = "soso_share_bundle_key_songkey";
    public static final String OPEN_APP_SOSO_SHARE_BUNDLE_KEY_UIN = "soso_share_bundle_key_uin";
    public static final String OPEN_APP_SOSO_SHARE_BUNDLE_KEY_TYPE = "soso_share_bundle_key_type";
    public static final String OPEN_APP_SOSO_SHARE_BUNDLE_KEY_FALG = "soso_share_bundle_key_flag";
    public static final String OPEN_APP_THIRD = "third";
    public static final String OPEN_APP_FROM = "from";
    /**
     * The two non-default values share bit 28 (0x10000000) and differ in the low bits: 0x10000001
     * is 268435457 and 0x10000002 is 268435458.
     */
    public static final int OPEN_APP_FROM_DEFAULT = -1;
    public static final int OPEN_APP_FROM_QQ = 0x10000001;
    public static final int OPEN_APP_FROM_GJ = 0x10000002;
    /**
     * Only k1 to k4 and k7 are defined, with no k5 or k6 constant.
     */
    public static final String H5_OPEN_APP_K1_KEY = "k1";
    public static final String H5_OPEN_APP_K2_KEY = "k2";
    public static final String H5_OPEN_APP_K3_KEY = "k3";
    public static final String H5_OPEN_APP_K4_KEY = "k4";
    public static final String H5_OPEN_APP_K7_KEY = "k7";
    public static final String OPEN_APP_FILE_PATH = "file_path";
    public static final String OPEN_APP_ASSORT_ID = "assort_id";

    /**
     * recognize is a bare string, while INTENT_ACTION_FOR_RECOGNIZER carries the full prefix and
     * ends in RECOGNIZER.
     */
    public static final String RECOGNIZE = "recognize";

}
