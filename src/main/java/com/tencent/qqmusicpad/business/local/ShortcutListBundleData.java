/*
 * Bundle keys and integer codes for opening a sub-list of the local music screen: BUNDLE_STATE
 * carries one code, and two further keys carry a typed keyword and folder info.
 */
package com.tencent.qqmusicpad.business.local;

/**
 * 用于跳到本地列表的子列表
 */
public final class ShortcutListBundleData {
    public static final String BUNDLE_STATE = "SHORTCUT_LIST_BUNDLE_STATE";

    /**
     * 跳转到歌曲列表
     */
    public static final int BUNDLE_STATE_INTO_SONGS_LIST = 10;
    /**
     * 跳转到歌手列表
     */
    public static final int BUNDLE_STATE_INTO_SINGERS_LIST = 11;
    /**
     * 跳转到文件夹列表
     */
    public static final int BUNDLE_STATE_INTO_FILES_LIST = 12;
    /**
     * 跳转到单个自定义列表
     */
    public static final int BUNDLE_STATE_INTO_ONE_CUSTOM_SONGS = 13;
    /**
     * 跳转到我下载的歌曲列表
     */
    public static final int BUNDLE_STATE_INTO_DOWNLOAD_SONGS = 14;
    /**
     * 用于传递用户输入的关键词
     */
    public static final String BUNDLE_KEY_WORD = "BUNDLE_KEY_WORD";

    /**
     * Opens the custom lists. Every code in this class is distinct (10 to 14, 20, 21 and 24), so a
     * new code must avoid these values.
     */
    public static final int BUNDLE_STATE_INTO_CUSTOM_LISTS = 20;

    public static final String BUNDLE_FOLDERINFO = "BUNDLE_FOLDERINFO";
    /**
     * 跳转到专辑列表
     */
    public static final int BUNDLE_STATE_INTO_ALBUMS_LIST = 21;
    /**
     * 跳转到创建自定义列表选择列表
     */
    public static final int BUNDLE_STATE_CREATE_CUSTOM_LISTS = 24;
}
