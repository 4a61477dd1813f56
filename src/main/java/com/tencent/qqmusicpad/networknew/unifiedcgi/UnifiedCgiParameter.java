/*
 * Holds the module and method names for unified CGI requests. A caller puts a module and its
 * method on a ModuleRequestItem, as MvGetUrlListUnifiedRequest does with GET_MV_URL_MODULE and
 * GET_MV_URL_METHOD. Interface fields are implicitly public static final, so every value here is a
 * compile-time constant. Several features share one module value and differ only in their method.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi;

/**
 * 参数管理
 * 
 */
public interface UnifiedCgiParameter {

	/***************************** 主页推荐参数设置 *****************************/
	String MAINDESK_MODULE = "music.tv_recommed_svr";
	/**
	 * Both home-page methods belong to MAINDESK_MODULE. The same module value is also used for
	 * concerts, films and the two dts lists.
	 */
	String MAINDESK_METHOD = "get_tv_recommed";
	String MAINDESKNEW_METHOD = "get_tv_recommed_new";

	/***************************** 推荐歌单参数设置 *****************************/
	String RECOMMEND_MODULE = "music.ai_track_daily_svr";
	String RECOMMEND_METHOD = "get_daily_track";

	/***************************** 演唱会参数设置 *****************************/
	String CONCERTLIST_MODULE = "music.tv_recommed_svr";
	String CONCERTLIST_METHOD = "get_vocal_mvlist";

	/***************************** 电影参数设置 *****************************/
	String FILM_MODULE = "music.tv_recommed_svr";
	String FILM_METHOD = "get_tv_movies";

	/***************************** dts歌单参数设置 *****************************/
	String DTSSONGLIST_MODULE = "music.tv_recommed_svr";
	/**
	 * This method sits under the dts song-list heading next to DTSSONGLIST_MODULE, despite its
	 * album name.
	 */
	String ALBUMSONGLIST_METHOD = "get_album_songinfo";

	/***************************** dts专辑参数设置 *****************************/
	String DTSALBUMLIST_MODULE = "music.tv_recommed_svr";
	String DTSALBUMLIST_METHOD = "get_tvdst_albumlist";

	/***************************** tv电台tab参数设置 *****************************/
	String RADIOTAB_MODULE = "tv_track_radio_svr";
	String RADIOTAB_METHOD = "get_radio_list";

	/***************************** 电台歌单列表参数设置 *****************************/
	String RADIOLIST_MODULE = "mb_track_radio_svr";
	/**
	 * The radio tab and the radio track list use two different module values, so they are not
	 * interchangeable.
	 */
	String RADIOLIST_METHOD = "get_radio_track";

	/***************************** 统一下发vkey参数设置 *****************************/
	String VKEY_MODULE = "vkey.GetVkeyServer";
	String VKEY_METHOD = "CgiGetVkey";

	/***************************** MV合集 *****************************/
	String MV_COLLECTION_MODULE = "MvService.MvInfoProServer";
	/**
	 * GET_MV_URL_MODULE has this same value. The collection-detail, section, MV home page and
	 * singer methods below declare no module of their own.
	 */
	String MV_COLLECTION_METHOD = "GetAllSet";

	/***************************** MV合集 详情 *****************************/
	String MV_COLLECTION_DETAIL_METHOD = "GetTopicInfo";

	/***************************** MV优选 *****************************/
	String MV_SECTION_METHOD = "GetAllSection";

	/***************************** MV共用 MV歌手 音乐电视 排行等 *****************************/
	String GET_MV_URL_MODULE = "MvService.MvInfoProServer";
	String GET_MV_URL_METHOD = "GetMvInfoList";
	
	/***************************** 获取cdn列表 *****************************/
	String CDN_MODULE = "CDN.SrfCdnDispatchServer";
	String CDN_METHOD = "GetCdnDispatch";
	
	/***************************** 走统一下发的 获取地域服务器列表***********/
	String ALLOCATE_MODULE = "UniteConfig.UniteConfigRead";
	String ALLOCATE_METHOD = "GetUniteConfig";


	/********MV首页接口**********/
	String MV_MAINDESK_METHOD = "GetTvMvHomepage";

	/********mv歌手 歌手精选集等接口**********/
	String MV_SINGER_METHOD = "GetSingerMv";
	String MV_PACK_METHOD = "GetSingerMvPack";
	
}
