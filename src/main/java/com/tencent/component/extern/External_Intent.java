/*
 * Holds the strings that the broadcast receiver matches: the action names it handles, the extra
 * names it reads, and the "id" values that select a playback control or a screen. The launch key
 * is put as a true boolean extra when the receiver starts the main activity.
 */
package com.tencent.component.extern;

public class External_Intent {

	public static String KEY_LAUNCH_BY_EXTERNAL_INTENT = "key.launch.by.external.intent";

	public static class Ext_Controller_Id {
		public static final String ID_PAUSE = "99";// 暂停、播放
		public static final String ID_PRE = "100";// 上一首
		public static final String ID_NEXT = "101";// 下一首
		public static final String ID_PLAYLIST = "102";// 播放列表
		public static final String ID_PLAYTYPE = "103";// 单曲循环、顺序播放、随机播放

		public static final String ID_GOTO_MV = "140";// 播放MV
		public static final String ID_GOTO_SEARCH = "141";// 搜索
		public static final String ID_GOTO_TOPBOARD = "142";
		public static final String ID_GOTO_TOPIC = "143";
		public static final String ID_GOTO_TABQQ = "144";
			
	}
	
	public static class Ext_Search {
		public static final String ACTION_SEARCH = "com.tencent.qqmusicpad";
		public static final String ACTION_PLAYER = "com.tencent.qqmusic.player";
		public static final String ACTION_WIDGET = "com.tencent.qqmusicpad.widget";
		public static final String KEY_NAME = "song";// 搜索歌名
		public static final String KEY_ID = "id";
		/**
		 * The receiver reads this key as the search name when "song" is absent.
		 */
		public static final String KEY_ARTIST = "value";
	}
}
