/*
 * Holds integer ids for popup menu items and option menu items as constants in two nested
 * interfaces.
 */
package com.tencent.qqmusicpad;

public class QQMusicMenuUtil {
	/**
	 * Many names share a value, such as 14 for DELETE_MUSICHALL_SELECTION and SHARE_WEIBO, so an
	 * id names an item only within the menu that uses it, and two names with one value can't both
	 * be case labels in one switch.
	 */
	public static interface PopMenuDef {
		
		public static final int PLAY_SELECTION 				= 1;
		public static final int DELETE_SELECTION 			= 2;
		
		public static final int CANCEL_SELECTION 			= 3;
		public static final int DOWNLOAD_SELECTION 			= 4;
		public static final int PLAYALL_SELECTION 			= 5;
		public static final int DELFILE_SELECTION 			= 6;
		
		public static final int ADDTOLIST_SELECTION 		= 7;
		public static final int REMOVEFORMLIST_SELECTION 	= 8;
		public static final int RENAMELIST_SELECTION 		= 9;
		public static final int DELLIST_SELECTION 			= 10;
		public static final int OPEN_SELECTION 			= 11;
		public static final int ADDTORING_SELECTION 			= 12;
		public static final int ADDTO_TILE_SELECTION = 13;
		
		public static final int DELETE_MUSICHALL_SELECTION =14; 
		public static final int SHARE_WEIBO				= 14; 
		
		
		/**
		 * Three names take 15 and two take 16; only the menu that holds them tells them apart.
		 */
		public static final int SEND_SONG					= 15; 
		public static final int ENABLE_OFFLINE_LISTEN		= 15;
		public static final int CLEARLIST_SELECTION 			= 15;
		public static final int RENAME	 					= 16;
		public static final int SEARCH_LYRIC				= 16;
		public static final int LYRIC_REPORT_ERROR			= 17;
		public static final int HQDOWNLOAD_SELECTION 		= 18;
		public static final int SEND_TO_WX_FRIEND			= 19;
		/**
		 * SINGER_DETAIL is 21 and ALBUM_DETAIL 20, out of order; 20 is also
		 * ADD_TO_DESKTOP_SELECTION and 21 is DOWNLOAD_TO_PAUSE_SELECTION.
		 */
		public static final int SINGER_DETAIL = 21;
		public static final int ALBUM_DETAIL = 20;
		public static final int ADD_TO_DESKTOP_SELECTION = 20;
		public static final int DOWNLOAD_TO_PAUSE_SELECTION = 21;
	    public static final int SEND_AND_SHARE = 22;
		public static final int DOWNLOAD_SQ_SELECTION = 22;	//下载sq音乐
		public static final int SET_AS_RINGTONE = 23;	
		public static final int DOWNLOAD_HQ_SELECTION = 23;
		public static final int DOWNLOAD_NORMAL_SELECTION = 24;
		/**
		 * The POPUP_ ids run from 25 to 37 and overlap the download ids at 30 to 33 and the MORE_
		 * ids at 26 to 29.
		 */
		public static final int POPUP_ALBUM_DETAIL = 25; //进入专辑详情界面
		public static final int POPUP_COMENT = 26; //进入歌曲/专辑/歌手评论界面
		public static final int POPUP_MANAGE_BILL = 27;//管理歌单（编辑/设置主页）
		public static final int POPUP_DOWN_LOAD_ALL_BILL = 28;//下载全部歌单的歌曲（离线听）
		public static final int POPUP_ADD_SONG_TO_BILL = 29;//添加歌曲到歌单
	
		public static final int DOWNLOAD_ALL_SQ_SELECTION = 30;
		public static final int POPUP_ADD_BILL_TO_BILL = 30;//添加歌单到歌单
	
		
		public static final int POPUP_DOWN_LOAD_SONG = 31;//下载歌曲
		public static final int DOWNLOAD_ALL_HQ_SELECTION = 31;
		public static final int DOWNLOAD_ALL_NORMAL_SELECTION = 32;
		
		public static final int POPUP_SHARE_SONG = 32;//分享歌曲
	
		
		public static final int NO_HQ_DOWNLOAD_ALL_SELECTION = 33;
	
		public static final int POPUP_SHARE_BILL = 33;//分享歌单
		public static final int MORE_REFRESH_RADIO_SONG = 34;
	
		public static final int POPUP_DELET_SONG = 34;//删除歌曲	
		public static final int DATA_USAGE_STATE_SELECTION = 35;	
		public static final int POPUP_CREATE_RADIO = 35;
	
	
		public static final int POPUP_MV = 36;//MV
		public static final int POPUP_ADD_NEXT_SONG = 37;//下一首播放
		
		
		/**
		 * The MORE_ ids 26 to 29 take the values of POPUP_COMENT, POPUP_MANAGE_BILL,
		 * POPUP_DOWN_LOAD_ALL_BILL and POPUP_ADD_SONG_TO_BILL.
		 */
		public static final int MORE_ORDER_SELECTION = 26;	
		public static final int MORE_SHARE_SELECTION = 27;	// 分享
		public static final int MORE_ADD_FOLDER_SELECTION = 28;
		public static final int MORE_DOWNLOAD_SELECTION = 29;
		
		/**
		 * NO_HQ_DOWNLOAD_SELECTION equals POPUP_ALBUM_DETAIL at 25, and SET_ID3 equals
		 * ADDTO_TILE_SELECTION at 13.
		 */
		public static final int NO_HQ_DOWNLOAD_SELECTION = 25;
		public static final int SET_ID3 = 13;
		/**
		 * 99 stands well apart from the other popup ids.
		 */
		public static final int SETTING_AUTO_CLOSE = 99;
	}

	/**
	 * The two more-menu ids are 0x10001 and 0x10002, far from the 100 to 116 block, so they can't
	 * collide with it.
	 */
	public static interface OptionMenuDef {

		
		public static final int MENU_ID_SONG_MENU = 0x10001; // 更多
		public static final int MENU_ID_BILL_LIST_MENU = 0x10002; // 更多

		
		/**
		 * Values don't follow source order: ABOUT is 100, EXIT_APP 103, SETTING 104, and 101 and
		 * 102 are unused here.
		 */
		public static final int MENU_ID_ABOUT = 100;

		public static final int MENU_ID_SETTING = 104;

		public static final int MENU_ID_EXIT_APP = 103;

		public static final int MENU_ID_SCAN_MUSIC = 105;

		/** 下载歌曲 */
		public static final int MENU_ID_DOWNLOAD_MUSIC = 106;
		/** 刷新列表 */
		public static final int MENU_ID_REFRESH_LIST = 107;
		public static final int MENU_ID_DOWNLOAD_CLEAR = 108;
		public static final int MENU_ID_CHANGE_USER = 109;
		public static final int MENU_ID_NEW_CUSTOM_LIST = 110;
		public static final int MENU_ID_SEARCH_LYRIC = 111;
		public static final int MENU_ID_SEARCH_MUSIC = 112;
		public static final int MENU_ID_REFRESH_FAVORITE_LIST = 113;
		/** 刷新QQ好友列表 */
		public static final int MENU_ID_REFRESH_QQFRIEND_LIST = 114;

		public static final int MENU_ID_RECOGNIZER = 115;
		public static final int MENU_ID_CLEAR_USER = 116;

	}
}
