/*
 * Holds only constants: three string keys and eight int state codes numbered 1 through 8, none
 * repeated, for use with a bundle.
 */
package com.tencent.qqmusicpad.business.local;

public final class LocalBundleDatas {
    /**
     * The codes are told apart by value alone, so any new code needs a number not used here, such
     * as 9.
     */
    public static final int BUNDLE_STATE_ACTION_RAMDOM_PLAY_ALL = 6;
    public static final int BUNDLE_STATE_INTO_ALBUMS_LIST = 3;
    public static final int BUNDLE_STATE_INTO_ALBUM_SONGS = 5;
    public static final int BUNDLE_STATE_INTO_DIR_LIST = 7;
    public static final int BUNDLE_STATE_INTO_DIR_SONGS = 8;
    public static final int BUNDLE_STATE_INTO_SINGERS_LIST = 2;
    public static final int BUNDLE_STATE_INTO_SINGER_SONGS = 4;
    public static final int BUNDLE_STATE_INTO_SINGLE_SONGS = 1;
    public static final String BUNDLE_FOLDERINFO = "BUNDLE_FOLDERINFO";
    public static final String BUNDLE_STATE = "BUNDLE_STATE";
    public static final String BUNDLE_KEY_WORD = "BUNDLE_KEY_WORD";
}
