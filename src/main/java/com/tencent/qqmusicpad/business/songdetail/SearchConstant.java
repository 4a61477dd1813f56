/*
 * Constants for the song-related secondary search screen: tab type values and the remoteplace
 * strings used for exposure and click statistics.
 */
package com.tencent.qqmusicpad.business.songdetail;

/**
 * 搜索结果里面二级界面--搜索与歌曲关联的信息使用到的常量都写在这里
 */
public interface SearchConstant {
	/**
	 * 二级界面tab类型
	 */
	public static final int songTab = 0;
	/**
	 * Tab values skip 1, 5 and 6, so they cannot serve as consecutive indexes.
	 */
	public static final int albumTab = 2;
	public static final int songlistTab = 3;
	public static final int mvTab = 4;
    public static final int lyricTab = 7;
	/**
	 * 统计曝光与点击使用到的remoteplace类型
	 */
	public static final String songRemoteplace = "txt.android.song";
	public static final String albumRemoteplace = "txt.android.album";
	public static final String songlistRemoteplace = "txt.android.playlist";
	public static final String mvRemoteplace = "txt.android.mv";
    public static final String lyricRemoteplace = "txt.android.lyric";
}
