/*
 * Holds app-wide constants (web page addresses, page titles, log file names, and version and
 * channel numbers) and a few static helpers that build device and client identity strings.
 * programStart must run at startup so that UUID holds the device id from DeviceIdUtil; until then
 * UUID is null. getMobileUserAgent builds on getAppVersion and getMobileOS, and getMobileOS caches
 * its result in the private os field after its first call. UUID, URL_MUSIC_HALL, URL_MV_HALL,
 * APP_NAME, the two channel ids, webViewSessionId and fisrtReleaseForYingyongbao are plain mutable
 * statics shared by every caller, while the rest are static finals.
 */
package com.tencent.qqmusiccommon.appConfig;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusiccommon.util.debug.CheckUtil;

public final class QQMusicConfig{
	
	/**
	 * Stays null until programStart runs, so any reader that runs earlier must cope with null.
	 */
	public static String UUID=null;
		
	//gray版有些需要和普通版有所区别
	private static final boolean isGray=false;
	/**
	 * Returns the compile-time constant isGray, so the gray-build differences it guards are fixed
	 * per build and are not chosen at runtime.
	 */
	public static boolean isGrayVersion(){
		return isGray;
	}
	//复杂性能统计是否打开
	private static final boolean performance_statics=false;
	public static boolean isPerformanceStaticsOpen()
	{
		return performance_statics;
	}
		
	//程序启动时调用
	public static void programStart(Context context){
		//获取UUID
		UUID=DeviceIdUtil.getDeviceId(context);
	}
	
	//是否显示高品点的图标
	public static final boolean isShowHighPoint=true;	
	
	public static final String URL_DOWNLOAD="http://y.sample-corp.example/i/vip_download.html";
	public static final String URL_CLOUD="http://y.sample-corp.example/i/vip_cloud.html";
	public static final String URL_HQ_DOWNLOAD="http://y.sample-corp.example/i/vipForIosHQ.html";	
	public static final String URL_OFFLINE="http://y.sample-corp.example/i/vipForIosOL.html";	
	public static final String URL_HQ_AUDITION="http://y.sample-corp.example/i/vipListenHQ.html";
	
	public static final String URL_HELP="http://kf.sample-corp.example/touch/product/mobilemusic_app.html?platform=14&ADTAG=veda.mobilemusic.app&";
	
	public static final String WEB_PAGE_TITLE_DOWNLOAD="音乐下载";
	public static final String WEB_PAGE_TITLE_HQ_DOWNLOAD="高品质下载";
	public static final String WEB_PAGE_TITLE_HQ_AUDITION="高品质试听";
	public static final String WEB_PAGE_TITLE_AUTO_DOWNLOAD="自动下载";
	public static final String WEB_PAGE_TITLE_LARGE_CLOUD_SPACE="超大云歌单空间";
	

	//开通Q音步骤说明
	public static final String URL_QPLAY_HELP="http://y.sample-corp.example/qplayhelp.html";
	
	public static final String URL_VIP_INFO_GREEN="http://y.sample-corp.example/m/myvip/index.html";
	
	//开通自动下载服务的详细介绍
	public static final String URL_AUTODOWNLOAD_NEW_SONG = "http://y.sample-corp.example/m/client/autodown_new_intro.html";
	public static final  String URL_MUSICHALL_ORDER = "http://y.sample-corp.example/v3/static/recommend/recommend.json.z";
	public static final String WEIYUN_PLAY_URL_PREFIX = "http://share.cloud.sample-corp.example/share_dl.fcg";

	
	public static final String CC_SPEED_DOWNLOAD_HOST = "http://cc.stream.player.sample-corp.example/";
	public static final String WS_SPEED_DOWNLOAD_HOST = "http://ws.stream.player.sample-corp.example/";
	public static final String WS_SPEED_ISURE_HOST = "http://isure.stream.player.sample-corp.example/";
	public static final String TC_SPEED_DOWNLOAD_HOST = "mobileoc.audio.tc.sample-corp.example";

	//Socket 歌单传输
	public static final String URL_SOCKET_SONG_LIST_HOST = "http://comet2.audio.sample-corp.example";
	public static final int URL_SOCKET_SONG_LIST_PORT = 80;
	
	//关于页面
	public static final String URL_ABOUT = "http://y.sample-corp.example/i/android/about.html";
	
	public static final String URL_VIP="http://vip.audio.sample-corp.example";
	
	//流量免费说明页面
	public static final String URL_UNICOM_DATAUSAGE_FREE_INFO = "http://y.sample-corp.example/m/liuliang/index.html";
	public static final String URL_UNICOM_DATAUSAGE_FREE_INFO_FOR_UNICOM = "http://y.sample-corp.example/m/liuliang/index.html?page=page_intro&type=1";
	public static final String URL_UNICOM_DATAUSAGE_FREE_REBIND = "http://y.sample-corp.example/m/liuliang/index.html?page=page_verify";
	
	public static final String URL_WELCOME_HISTORY = "http://y.sample-corp.example/m/image/index.html";
	
	//应用推荐
	private static final String CGI_URL_RECOMMENDAPP ="http://y.sample-corp.example/v3/static/app_android.json.z" ;
	/**
	 * Defined as the same address as the normal one, so the test-mode branch in getRecommendAppUrl
	 * returns an identical value.
	 */
	private static final String CGI_URL_RECOMMENDAPP_TEST =CGI_URL_RECOMMENDAPP;
	
	/**
	 * CheckUtil.isEnabled chooses between the test and normal recommendation addresses.
	 */
	public static String getRecommendAppUrl(){
		if(CheckUtil.isEnabled())//开启测试模式
			return CGI_URL_RECOMMENDAPP_TEST;
		return CGI_URL_RECOMMENDAPP;
	}
	
	public static final String URL_APP_WALL = "http://hz.wcd.sample-corp.example/resources/appwall.htm?releasePlatformId=13&appListTypeId=10020&channelId=75490&needHeader=1";
	
	public static final String SAMSUNG_SERVICE_URL = "3g.audio.sample-corp.example/fcgi-bin/fcg_samsung_mobile_phone_vip.fcg";
	
	public static final String URL_PRIVACY = "https://y.sample-corp.example/m/client/intro/privacy.html";
	
	    //视频app的下载地址
    public final static String MV_DOWNLOAD_TENCENT_VIDEO_APP_URL ="http://mcgi.v.sample-corp.example/commdatav2?cmd=4&confid=472&platform=aphone";
    //打开视频app的url
    public final static String MV_OPEN_TENCENT_VIDEO_URL="tenvideo2://?action=3&home_channel_code=100118";
    public final static String MV_OPEN_TENCENT_VIDEO__DOWN_LOAD_MV_URL="tenvideo2://?action=5&video_id=";
	
	
	public static final String LOG_NAME = "qqmusic.log";
	public static final String LOG_NAME_PLAYER = "qqmusic_player.log";
	public static final String LOG_ERROR_NAME = "error.log";
	public static final String LOG_METHOD_TRACE_NAME = "trace.log";
	public static final String LOG_WATER_NAME = "water.log";
	public static final String LOG_PAY = "pplaay.log";
	
	/**
	 * Built once when the class loads, from whatever webViewSessionId holds at that moment; later
	 * assignments to webViewSessionId are not reflected here unless this field is reassigned.
	 */
	public static String URL_MUSIC_HALL="http://y.sample-corp.example/pad/index.html?p="+QQMusicConfig.webViewSessionId;
	public static String URL_MV_HALL="http://y.sample-corp.example/ipad/mvrecom.html?_bid=243";
    /**
     * 应用程序名
     */
    public static String APP_NAME = ".QQMusicPad";
    
    /**
     * Client version number; getAppVersion returns it, and it feeds both the user agent and the
     * preference file name used by QQMusicUEConfig.
     */
    public static final int config_app_version_number = 4090006;
    public static final int mCt=3;
    
    public static int getAppVersion() {
		return config_app_version_number;
	}
    
    public static int getCt() {
    	return mCt;
    }
	private static String os = null;
	
	/**
	 * Falls back to the literal android when Build.MODEL is null or empty, so callers always get a
	 * non-empty string.
	 */
	public static String getMobileType() {
		String mobileType = Build.MODEL;
		if(mobileType == null || mobileType.length() == 0) {
			mobileType = "android";
		}
		return mobileType;
	}
	
	/**
	 * Computed lazily and cached in os: the first call yields android alone, or android plus a
	 * space and Build.VERSION.RELEASE when that is non-empty (release 4.4.2 gives android 4.4.2).
	 * Concurrent first calls may each compute it, but they all derive the same string.
	 */
	public static String getMobileOS() {
		if(os == null) {
			os = "android";
			String ver = Build.VERSION.RELEASE;
			if(ver != null && ver.length() > 0) {
				os = os + ' ' + ver;
			}
		}
		return os;
	}

	/**
	 * Joins the fixed prefix, a space, the version number, and then the OS string in parentheses
	 * with no space before it, so with release 4.4.2 the tail reads 4090006(android 4.4.2).
	 */
	public static String getMobileUserAgent() {
		StringBuilder ua = new StringBuilder();
		ua.append("QQMusic");
		ua.append(' ');
		ua.append(getAppVersion());
		ua.append('(');
		ua.append(getMobileOS());
		ua.append(')');
		
		return ua.toString();
	}
	
	public static String SAMSUMG_CHANNEL_ID = "10000470";
	
	/**
	 * 应用宝渠道id
	 */
	public static String YYB_CHANNEL_ID = "72280";
	
	
	/**
	 * Has no initializer, so it is null until something assigns it.
	 */
	public static String webViewSessionId;
	
	public static boolean fisrtReleaseForYingyongbao = false;

}
