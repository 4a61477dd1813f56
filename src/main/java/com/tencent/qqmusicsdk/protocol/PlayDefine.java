/*
 * Groups the integer codes used by the player protocol: top-level focus and next-play flags, then
 * one nested interface per domain (auto-open, buffering, lyrics, quality, translation, errors,
 * background play, play mode and player state). The values mean something only within their own
 * group, and the same number recurs across groups. For example, 601 is both PLAY_FOCUS_REQUEST_SUC
 * and MEDIAPLAYER_STATE_STOPPING, so callers must know which group a code came from before
 * comparing it.
 */
package com.tencent.qqmusicsdk.protocol;

public class PlayDefine {
    public static final int PLAY_FOCUS_REQUEST_SUC = 601;
    /**
     * PLAY_FROM_NEXT is 1 and PLAY_NOT_FROM_NEXT is 0, so the pair behaves as a 0/1 flag.
     */
    public static final int PLAY_FROM_NEXT = 1;
    public static final int PLAY_NOT_FROM_NEXT = 0;

    /**
     * OPEN is 0 and CLOSE is 1 here and in OpenTranslation, but PlayInBackground uses the reverse
     * (OPEN 1, CLOSE 0). Code that stores these flags must not assume one encoding for all three.
     */
    public interface AutoOpenPlayer {
        public static final int CLOSE = 1;
        public static final int OPEN = 0;
    }

    /**
     * The states run 0 to 3 with no gaps: idle, start, finish, failed. FAILED is 3 rather than a
     * negative value, so a "greater than FINISH" test would match failure.
     */
    public interface BufferState {
        public static final int BUFFER_STATE_FAILED = 3;
        public static final int BUFFER_STATE_FINISH = 2;
        public static final int BUFFER_STATE_IDLE = 0;
        public static final int BUFFER_STATE_START = 1;
    }

    /**
     * The codes run 1 to 4 and 0 is not defined, so a zero-initialised int field matches none of
     * these states.
     */
    public interface LyricState {
        public static final int DEFAULT_LYRIC = 1;
        public static final int HAVE_LYRIC = 3;
        public static final int NO_LYRIC = 4;
        public static final int SEARCHING_LYRIC = 2;
    }

    /**
     * These codes are identifiers, not a ranking: 128 MP3 is 7 while WIFI_HIGH is 5. Codes 12, 13,
     * 15 and 17 are not defined. DEFAULT is -1, below every other code in the group.
     */
    public interface MusicQuality {
        public static final int SONG_BIT_TYPE_128_MP3 = 7;
        public static final int SONG_BIT_TYPE_360RA = 16;
        public static final int SONG_BIT_TYPE_3G_CHEAP = 2;
        public static final int SONG_BIT_TYPE_3G_HIGH = 3;
        public static final int SONG_BIT_TYPE_3G_LOW = 0;
        public static final int SONG_BIT_TYPE_3G_NORMAL = 1;
        public static final int SONG_BIT_TYPE_3G_SQ = 10;
        public static final int SONG_BIT_TYPE_48_ACC = 9;
        public static final int SONG_BIT_TYPE_96_ACC = 8;
        public static final int SONG_BIT_TYPE_DEFAULT = -1;
        public static final int SONG_BIT_TYPE_DOLBY = 18;
        public static final int SONG_BIT_TYPE_HIGH_RES = 11;
        public static final int SONG_BIT_TYPE_MASTER = 20;
        public static final int SONG_BIT_TYPE_WIFI_EXCELLENT = 14;
        public static final int SONG_BIT_TYPE_WIFI_GALAXY = 19;
        public static final int SONG_BIT_TYPE_WIFI_HIGH = 5;
        public static final int SONG_BIT_TYPE_WIFI_SQ = 6;
        public static final int SONG_BIT_TYPE_WIFI_STANDARD = 4;
    }

    public interface OpenTranslation {
        public static final int CLOSE = 1;
        public static final int OPEN = 0;
    }

    /**
     * Error codes are mostly positive and not contiguous. NONE is 0, and IPC (-1), DEBOUNCE (-2)
     * and NO_RIGHT (-3) are the only negative ones, so a "code > 0" test misses those three.
     */
    public interface PlayError {
        public static final int FAILED_OVERSEA = 44;
        public static final int FAILED_TO_CREATE_STREAMING_REQUEST = 43;
        public static final int PLAY_ERR_360_RA_LIBRARY_NOT_EXIST = 56;
        public static final int PLAY_ERR_AD_FILE_DELETE = 48;
        public static final int PLAY_ERR_ALL_CANNOT_PLAY = 13;
        public static final int PLAY_ERR_ALREADY_LOADING_LIST = 27;
        /**
         * Shares the value 51 with PLAY_FAIL_LONG_RADIO_PAY_BLOCK below. A switch over these codes
         * can therefore name only one of the two as a case, and a received 51 cannot be told
         * apart.
         */
        public static final int PLAY_ERR_ARGS_NULL = 51;
        public static final int PLAY_ERR_BUSINESS_BLOCKED = 66;
        public static final int PLAY_ERR_CACHE_FILE = 47;
        public static final int PLAY_ERR_CANNOT_RESUME_OR_PAUSE = 21;
        public static final int PLAY_ERR_CANNOT_STOP = 22;
        public static final int PLAY_ERR_CANNT_PLAY_OTHER = 10;
        public static final int PLAY_ERR_CANT_GET_WEIYUN_STREAM_SOURCE = 42;
        public static final int PLAY_ERR_CHECK_2G_DIALOG = 16;
        public static final int PLAY_ERR_CHECK_2G_NOT_DIALOG = 18;
        public static final int PLAY_ERR_CHECK_2G_NOT_TOAST = 17;
        public static final int PLAY_ERR_CHECK_2G_REDOWNLOAD_DIALOG = 23;
        public static final int PLAY_ERR_CHECK_2G_REDOWNLOAD_NOT_DIALOG = 24;
        public static final int PLAY_ERR_CHECK_2G_SQ_DIALOG = 34;
        public static final int PLAY_ERR_CHECK_2G_TOAST = 15;
        public static final int PLAY_ERR_CHECK_LIST_IS_NULL = 25;
        public static final int PLAY_ERR_CREATE_FILE = 68;
        public static final int PLAY_ERR_DATA_SOURCE = 39;
        public static final int PLAY_ERR_DEBOUNCE = -2;
        public static final int PLAY_ERR_DELETE_FILE = 37;
        public static final int PLAY_ERR_DELETE_RADIO = 31;
        public static final int PLAY_ERR_DISLIKE_SONG = 52;
        public static final int PLAY_ERR_DOWNLOAD_FILE = 46;
        public static final int PLAY_ERR_EXTERNAL_FILE = 45;
        public static final int PLAY_ERR_FILE_SYSEXP = 32;
        public static final int PLAY_ERR_FREE_TOKEN_EXPIRED = 64;
        public static final int PLAY_ERR_FULLSTORAGE = 2;
        public static final int PLAY_ERR_IDLE = 26;
        public static final int PLAY_ERR_INTERCEPT_FOLLOW_GUEST_ROOM = 53;
        public static final int PLAY_ERR_IPC = -1;
        public static final int PLAY_ERR_LIST_TOO_LONG_OTHER = 28;
        public static final int PLAY_ERR_LONG_AUDIO_NOT_PREPARE_NEXT = 57;
        public static final int PLAY_ERR_NEED_TO_PLAY_AD = 54;
        public static final int PLAY_ERR_NOFILE = 3;
        public static final int PLAY_ERR_NONE = 0;
        public static final int PLAY_ERR_NONETWORK = 5;
        public static final int PLAY_ERR_NONE_AND_LOAD_LIST = 8;
        public static final int PLAY_ERR_NONE_AND_NOPLAY = 9;
        public static final int PLAY_ERR_NOSONGINFO = 6;
        public static final int PLAY_ERR_NOT_REPREPARE_NEXT_WITH_SHORT_TIME = 59;
        public static final int PLAY_ERR_NO_RIGHT = -3;
        public static final int PLAY_ERR_NO_SDCARD = 30;
        public static final int PLAY_ERR_NO_SOURCE = 40;
        public static final int PLAY_ERR_NULLLIST = 7;
        public static final int PLAY_ERR_PERMISSION_DENY = 49;
        public static final int PLAY_ERR_PLAYER_IS_NULL = 71;
        public static final int PLAY_ERR_PLAYPOS_ERR = 11;
        public static final int PLAY_ERR_PLAY_LIST_NEED_COPY = 55;
        public static final int PLAY_ERR_PUBLIC_RADIO_NO_NEXT = 35;
        public static final int PLAY_ERR_RADIO_LOADING = 36;
        public static final int PLAY_ERR_RADIO_NO_NEXT = 29;
        public static final int PLAY_ERR_RADIO_NO_PREV = 67;
        public static final int PLAY_ERR_REQUEST_FOCUS_FAILED = 65;
        public static final int PLAY_ERR_SAFE_ANCHOR_CHECK_FAIL = 63;
        public static final int PLAY_ERR_SAME_SONG_WITH_CUR = 58;
        public static final int PLAY_ERR_SERVICE_NOT_OPENED = 60;
        public static final int PLAY_ERR_SETDATA_EXP = 33;
        public static final int PLAY_ERR_SHOW_UNICOM_TOAST = 14;
        public static final int PLAY_ERR_SONGINFO_CANNOT_PLAY = 12;
        /**
         * The pay-related codes 121, 122 and 123 sit well above the rest of the list, which
         * otherwise stops at 73.
         */
        public static final int PLAY_ERR_SONGINFO_CANNOT_PLAY_PAY_ALBUM = 121;
        public static final int PLAY_ERR_SONGINFO_CANNOT_PLAY_PAY_TRACK = 122;
        public static final int PLAY_ERR_SONGINFO_CANNOT_PLAY_VIP_SONG = 123;
        public static final int PLAY_ERR_SONG_INFO_IS_NULL_FAIL_FROM_LOCAL = 73;
        public static final int PLAY_ERR_SONG_INFO_IS_NULL_FAIL_FROM_REMOTE = 72;
        public static final int PLAY_ERR_SONG_INFO_IS_NULL_SUCCESS_FROM_REMOTE = 70;
        public static final int PLAY_ERR_STRICT_VKEY = 38;
        public static final int PLAY_ERR_SYSEXP = 1;
        public static final int PLAY_ERR_THE_QPLAY_PLAY = 20;
        public static final int PLAY_ERR_THE_SAME_SONG = 19;
        public static final int PLAY_ERR_UNKNOWN_SOURCE = 41;
        public static final int PLAY_ERR_UNSUPPORT = 4;
        public static final int PLAY_ERR_URL_IS_NULL = 62;
        public static final int PLAY_ERR_URL_IS_NULL_NO_NETWORK = 61;
        public static final int PLAY_ERR_WRONG_STATE = 69;
        /**
         * 300001 lies far outside the range of every other code in this group.
         */
        public static final int PLAY_EXTRA_FIRST_PIECE = 300001;
        public static final int PLAY_FAIL_LONG_RADIO_PAY_BLOCK = 51;
        public static final int PLAY_FAIL_NOT_TRY = 50;
    }

    public interface PlayInBackground {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    /**
     * The active modes occupy 100 to 105, with 102 unused. NONE (0) and the shuffle-repeat trigger
     * (-10105) fall outside that range, so a check of 100 to 105 excludes both.
     */
    public interface PlayMode {
        public static final int PLAY_MODE_LIST_REPEAT = 103;
        public static final int PLAY_MODE_LIST_SHUFFLE = 104;
        public static final int PLAY_MODE_LIST_SHUFFLE_REPEAT = 105;
        public static final int PLAY_MODE_LIST_SHUFFLE_REPEAT_TRIGGER = -10105;
        public static final int PLAY_MODE_NONE = 0;
        public static final int PLAY_MODE_ONESHOT = 100;
        public static final int PLAY_MODE_ONESHOT_REPEAT = 101;
    }

    /**
     * The basic states run 0 to 9, from idle through error. The transitional states use separate
     * values, such as PAUSING 501 beside PAUSED 5 and STOPPING 601 beside STOPPED 6, so an
     * equality check on PAUSED or STOPPED does not match the in-progress state.
     */
    public interface PlayState {
        public static final int MEDIAPLAYER_STATE_BUFFERING = 101;
        public static final int MEDIAPLAYER_STATE_BUFFER_FAILED = 701;
        public static final int MEDIAPLAYER_STATE_END = 8;
        public static final int MEDIAPLAYER_STATE_ERROR = 9;
        public static final int MEDIAPLAYER_STATE_IDLE = 0;
        public static final int MEDIAPLAYER_STATE_INITIALIZED = 1;
        /**
         * The list-loading states 1001 to 1003 form their own band above every other player state.
         */
        public static final int MEDIAPLAYER_STATE_LIST_NORMAL = 1003;
        public static final int MEDIAPLAYER_STATE_LOADING_ERROR = 1002;
        public static final int MEDIAPLAYER_STATE_LOADING_LIST = 1001;
        public static final int MEDIAPLAYER_STATE_PAUSED = 5;
        public static final int MEDIAPLAYER_STATE_PAUSING = 501;
        public static final int MEDIAPLAYER_STATE_PLAYBACKCOMPLETED = 7;
        public static final int MEDIAPLAYER_STATE_PREPARED = 2;
        public static final int MEDIAPLAYER_STATE_PREPARING = 3;
        public static final int MEDIAPLAYER_STATE_SEEK = 61;
        public static final int MEDIAPLAYER_STATE_STARTED = 4;
        public static final int MEDIAPLAYER_STATE_STOPPED = 6;
        public static final int MEDIAPLAYER_STATE_STOPPING = 601;
    }
}
