/*
 * Decides how a video is played. selectPlayer picks player 1 or 2 from the play type, screen size,
 * last definition and media format. It consults isFormatSupported, which reads the player config
 * for a forced own-player mode, and a static override set by ForcePlayer bypasses all of these
 * checks. The other static helpers map server download types and device abilities to media format
 * codes, choose a live format, build dotted error strings, classify key error codes and look up ad
 * config by cid. The override is a static field, so it applies to every caller in the process
 * until it is reset.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.IGetvinfoResult;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;

import pi.Log;

public class PlayerStrategy
{
	private final static String FILE_NAME = "PlayerStrategy.java";
	private static final String LOG_TAG = "MediaPlayerMgr";

	//屏幕对角线像素数超过该值时认为是大屏，支持高清
	private static final double LARGE_SCREEN_THRESHOLD = 980.0;

	//点播是否是用mp4， true说明后台url的后缀一定是mp4
	public static final boolean IS_SDK_ONLY_USE_WHOLE_MP4 = true;
	//当前版本是否是只开放armv7下的so
	public final static boolean IS_ONLY_SUPPORT_ARMV7 = true;
	//sdk本身是否支持硬解码
	public static final boolean IS_SDK_USE_HW_DEC = false;
	//是否使用点播广告
	public final static boolean TAG_USE_AD = false;
	//是否是使用下载库
	public static final boolean USE_DOWNLOAD_LIB = false;
	public static final boolean IS_USE_P2P_DOWNLOAD_LIB = false;
	//上报渠道
	public static final boolean IS_TENCENT_EXTERN_CHANNEL = false;
	//点播广告，播下一个广告的几秒之前，开始预加载广告，单位毫秒
	public static final int NEXT_AD_PRELOAD_BEFORETIMES = 2000 * 60; 
	
	//防止广告超时
    public static final int GET_AD_MAX_TIMEOUT = 5 * 1000;
	
	//开放平台提供的appkey
	//qqmusic的appkey
	public static final String QQMusic_appKey = "YOUR_QQMUSIC_APPKEY";
	//qqlive的appkey
	public static final String QQLIVE_appKey = "YOUR_QQLIVE_APPKEY";
	//tvlive的appkey
	public static final String QQLIVE_TV_appKey = "YOUR_QQLIVE_TV_APPKEY";
	//xiaomuzhi的appkey
	public static final String QQXiaoMuZhi_AppKey = "YOUR_XIAOMUZHI_APPKEY";
	//edu_app的appkey.
	public static final String TENCENT_EDU_APP_APPKey = "YOUR_QQLIVE_APPKEY";
	//默认的appkey
	public static final String SDK_APPKEY_DEFAULT = QQMusic_appKey;

	//各应用的appname
	public static final String QQLive_TV_App = "android_tv_app";
	public static final String QQLive_app = "android_phone_app";
	public static final String QQMusic_app = "android_phone_qqmusic";
	public static final String XiaoMuZhi_app = "android_phone_xiaomuzhi";
	public static final String XiaoMiBox_app = "android_box_xiaomi";
	public static final String tencent_edu_app = "android_phone_edu";
	//默认的appname
	public static final String SDK_APP_TYPE = QQMusic_app;

	//各应用的sdtfrom
	public static final String SDK_SDTFROM_QQMUSIC = "v5070";
	public static final String SDK_SDTFROM_XIAOMIBOX = "v5031";
	public static final String SDK_SDTFROM_XIAOMUZHI = "v5030";
	public static final String SDK_SDTFROM_TENCENT_EDU_APP = "v5000";
	public static final String SDK_SDTFROM_QQLIVE_TV = "v8000";
	public static final String SDK_SDTFROM_QQLIVE = "v5000";
	//默认的sdtfrom
	public static final String SDK_SDTFORM_DEFAULT = SDK_SDTFROM_QQMUSIC;

	public final static int SDK_PLATFORM_QQLIVE = 10303;
	public final static int SDK_PLAtFROM_XIAOMUZHI = 150303;
	public final static int SDK_PLATFORM_XIAOMIBOX = 190603;
	public final static int SDK_PLATFROM_TENCENT_EDU_APP = 10303;
	public final static int SDK_PLATFORM_MUSIC = 180303;
	public final static int SDK_PLATFORM_QQLIVE_TV = 10603;
	//默认的platform
	public final static int SDK_PLATFORM_DEFAULT = SDK_PLATFORM_MUSIC;
	
	//sdk版本号
	public final static boolean SDK_VERSION = true;
	
	//sdk对外连接串
	public final static String PLAYER_SDK_VERSION = "V2.1.210.110.0105";
	
	public static final int MODEL_TYPE_PLAYER = 100;
	public static final int MODEL_TYPE_DOWNLOAD = 200;
	
	//强制内核id,0代表自适应，1或2代表强制使用对应的内核
	private static int mForcePlayerID = 0;
	
	/**
	 * 控制播放器内核选择
	 * @param pvInfo 视频属性
	 * @param lastDef 上一次播放的清晰度
	 * @param mediaFormat 视频格式
	 * @return playerID 1 mediaplayer  2 ffmpeg
	 */
	public static int selectPlayer(Context context, TVK_PlayerVideoInfo pvInfo, String lastDef, int mediaFormat)
	{
		// The default result is 2, and the branches below only change it, so unknown play types
		// keep 2.
		int playerID = 2;

		//检查强制内核 
		if (0 != mForcePlayerID)
		{
			// A forced id from ForcePlayer can only be 1 or 2. It skips every other check, so
			// pvInfo and context are not read.
			playerID = mForcePlayerID;
			return playerID;
		}
		
		int playbackType = pvInfo.getPlayType();

		if (1 == playbackType)
		{
			playerID = 2;
		}
		else if (2 == playbackType)
		{
			// For play type 2 the checks run in priority order: a hot-point video forces 1 and a
			// screenshot page forces 2 before screen size or format are examined.
			if (pvInfo.isHotPointVideo())
			{
				playerID = 1;
			}
			else if(pvInfo.isScreenShotPage())
			{
				playerID =2;
			}
			else if (!isSupportHD(context) && null != lastDef &&
					 (lastDef.equalsIgnoreCase("mp4")||lastDef.equalsIgnoreCase("hd")||lastDef.equalsIgnoreCase("hd540P")||lastDef.equalsIgnoreCase("shd")||lastDef.equalsIgnoreCase("fhd")))
			{
				// A small screen with a high last definition sends playback to 2 before format
				// support is checked. For example, 480x800 (diagonal about 933 px) with lastDef
				// "hd" gives 2.
				Log.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "screen too small to use ffmpegplayer");
				playerID = 2;
			}
			else if (isFormatSupported(1, mediaFormat))
			{
				// Player 1 wins whenever it supports the format. With own-player mode off, format
				// 6 gives 1, format 5 gives 1 only while HLS is not routed to the own player, and
				// format 7 falls through to 2.
				playerID = 1;
			}
			else if (isFormatSupported(2, mediaFormat))
			{
				playerID = 2;
			}
			else
			{
				Log.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "None players support mediaFormat:" + mediaFormat);
			}
		}
		else if(4==playbackType){
			// Play type 4 uses player 1 only for a non-empty URL containing ".mp4" while
			// own-player mode is off; otherwise the default 2 remains.
			String url=pvInfo.getURL();
			if(!TextUtils.isEmpty(url)&&url.contains(".mp4")&&!forceUseFFmpegPlayer()){
				playerID=1;
			}
		}
		else
		{
			Log.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "Unknown playbackType:" + playbackType);
		}

		return playerID;
	}
	
	/**
	 * 强制播放器内核
	 * @param id 播放器ID 
	 */
	public static void ForcePlayer(int id)
	{
		// Any id other than 1 or 2 clears the override back to 0, which restores adaptive
		// selection.
		if(1 == id || 2 == id)
			mForcePlayerID = id;
		else
			mForcePlayerID = 0;
	}

	/***
	 * 直播的格式
	 * @param pvInfo 视频属性
	 * @return 1,HTTP 2,HLS
	 */
	public static int getLiveStreamingFormat(Context context, TVK_PlayerVideoInfo pvInfo)
	{
		// Only play type 1 consults the configured live format, and every other type returns 2.
		// For type 1, a live_fmt of "hls" in any letter case gives 2 and any other value gives 1.
		int mediaFormat = 2;
		int playbackType = pvInfo.getPlayType();

		if (1 == playbackType)
		{
			if (TVK_MediaPlayerConfig.PlayerConfig.getLive_fmt().equalsIgnoreCase("hls"))
			{
				mediaFormat = 2;
			}
			else
			{
				mediaFormat = 1;
			}
		}

		return mediaFormat;
	}
	
	/**
	 * 设置默认的清晰度
	 * @param context 
	 * @param definition 清晰度
	 * @return 默认清晰度
	 */
	public static String getDefaultDefinition(Context context, String definition) {
		// Returns the given definition unchanged; context is not read.
		String retDefinition = definition;
		return retDefinition;
	}
	
	/**
	 * 获取点播的视频格式
	 * @return 1,HTTP
	 */
	@SuppressLint("DefaultLocale")
	public static int getFirstTryFormatForVOD(TVK_PlayerVideoInfo pvInfo) {
		// Always returns 1. The config's vod_fmt and the device build fields are only logged and
		// do not affect the result.
		int mediaFormat = 1;

		Log.printTag(FILE_NAME, 0, 40,
					   "MediaPlayerMgr", "Phone information: "
					+ "MODEL=" + Build.MODEL
					+ " | MANUFACTURER=" + Build.MANUFACTURER
					+ " | VERSION.RELEASE=" + Build.VERSION.RELEASE);

		String vod_fmt = TVK_MediaPlayerConfig.PlayerConfig.getVod_fmt();
		Log.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "player_config|vod_fmt=" + vod_fmt);

		return mediaFormat;
	}
	
	/**
	 * 根据服务器的类型获取首选的播放格式
	 * @param playerVideoInfo cgi的数据
	 * @return mediaformat 0 未知 5 6 7 8 对应服务器的下载类型
	 */
	public static int getServerPreferredFormat(IGetvinfoResult playerVideoInfo)
	{
		int mediaFormat = 0;

		// Download types 3, 1, 4 and 5 map to formats 5, 6, 7 and 8, and any other value gives 0.
		// getDownloadType is called again for each comparison.
		if (3 == playerVideoInfo.getDownloadType())
			mediaFormat = 5;
		else if (1 == playerVideoInfo.getDownloadType())
			mediaFormat = 6;
		else if (4 == playerVideoInfo.getDownloadType())
			mediaFormat = 7;
		else if (5 == playerVideoInfo.getDownloadType())
			mediaFormat = 8;

		return mediaFormat;
	}
	
	/**
	 * android设备执行到这里的时候就会有格式了
	 * @param context 
	 * @param mediaFormat 视频文件格式
	 */
	public static int getDevicePreferredFormat(Context context, int mediaFormat)
	{
		int ret = mediaFormat;

		// Falls back to format 6 only when player 1 rejects the format and the device reports
		// OpenGL ES below 2.0. For example, format 7 on a GLES 1.x device becomes 6 but stays 7 on
		// GLES 2.0. In own-player mode player 1 rejects every format, so only the GL check
		// decides.
		if (!isFormatSupported(1, mediaFormat) && !canUseFFmpegPlayer(context))
		{
			ret = 6;   // 6:TVK_MP42
		} 
		return ret;
	}
	
	/**
	 * 判断是否强制用自定义内核
	 */
	private static boolean forceUseFFmpegPlayer()
	{
		boolean bRet = false;
		// The setting is read from the config on every call, so a change takes effect at the next
		// selection. Both returns give the same value; the first only adds a log line.
		bRet = TVK_MediaPlayerConfig.PlayerConfig.isVod_mp4_useOwnPlayer();
		if (bRet)
		{
			Log.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "Enforced to use FFmpegPlayer!!");
			return bRet;
		}
		return bRet;
	}

	private static boolean canAndroidSupportHLS()
	{
		// HLS counts as playable by player 1 unless the config routes VOD HLS to the own player.
		return !TVK_MediaPlayerConfig.PlayerConfig.isVod_hls_useOwnPlayer(); 
	}

	private static boolean canUseFFmpegPlayer(Context context)
	{
		return (2 == getGLVersion(context));
	}

	private static boolean isFormatSupported(int playerDescID, int mediaFormat)
	{
		// Starts true and is cleared by rules. In own-player mode only id 2 is accepted, for any
		// format. Otherwise id 1 accepts format 6 and, when allowed, format 5; id 2 accepts
		// everything but 6; and any other id accepts nothing.
		boolean ret = true;

		if (forceUseFFmpegPlayer())
		{
			if (2 != playerDescID)
			{
				ret = false;
			}
		}
		else
		{
			if (1 == playerDescID)   // Android player
			{
				if (((canAndroidSupportHLS()) && (5 == mediaFormat)) || (6 == mediaFormat))
				{
				}
				else
				{
					ret = false;
				}
			}
			else if (2 == playerDescID)   // ffmpeg player
			{
				if (6 == mediaFormat)
				{
					ret = false;
				}
			}
			else
			{
				ret = false;
			}
		}

		return ret;
	}

	/***
	 * @param context 
	 * @return 是否支持高清
	 */
	private static boolean isSupportHD(Context context)
	{
		return isLargeScreen(context);
	}

	/****
	 * 
	 * @param context 
	 * @return 当前应用是不是大屏，(注意和分辩率有关系‘高清‘)
	 */
	private static boolean isLargeScreen(Context context)
	{
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels; // 获取屏幕的宽度
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels; // 获取屏幕的高度
		// Diagonal in pixels. For example, 720x1280 gives sqrt(518400 + 1638400) ≈ 1468.6, above
		// 980, so the screen counts as large, while 480x800 gives about 933 and does not.
		double length = screenWidth * screenWidth + screenHeight * screenHeight;
		length = Math.sqrt(length);

		return (length > LARGE_SCREEN_THRESHOLD) ? true : false;
	}
	
	private static int getGLVersion(Context context)
	{
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo info = am.getDeviceConfigurationInfo();
		final int major = 2;
		final int minor = 0;

		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
		// 16, so 2.0 is 0x20000 (131072). Any version at or above that returns 2; a null info or a
		// lower version returns 1.
		if (info != null && info.reqGlEsVersion >= (major << 16) + minor)
		{
			return major;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * 
	 * @param isCGIError 是否是cgi错误
	 * @param model 模块类型
	 * @param errorCode 错误码
	 * @return 拼接后的错误码串
	 */
	public static String getErrorCode(boolean isCGIError,int model,int errorCode) {
		String errStr = "3.";
		errStr += isCGIError?"0.":"1.";
		errStr += model + ".";
		errStr += errorCode;
		return errStr;
	}
	
	public static boolean isGetKeyErrCode(int errCode){
    	boolean ret = false;
    	
    	// True only for this fixed list of codes; any other code, including 0, gives false.
    	if((-4 == errCode)
    	|| (-6 == errCode) || (-7 == errCode)
    	|| (50 == errCode) 
    	|| (52 == errCode) 
    	|| (60 == errCode) || (61 == errCode) || (62 == errCode) || (64 == errCode) 
    	|| (66 == errCode) || (67 == errCode) || (68 == errCode) || (70 == errCode)
    	|| (81 == errCode) || (82 == errCode) || (83 == errCode) 
    	)
    	{
    		ret = true;
    	}
    	return ret;
    }
	
	public static TVK_MediaPlayerConfig.AdConfig  getAdConfig(String cid){
		TVK_MediaPlayerConfig.AdConfig  vodAdConfig= null;
		// An empty or null cid, or a null single-config list, goes straight to the global config.
		// Otherwise the first entry whose cid matches case-insensitively is returned, and when
		// none matches the global config is used.
		if (!TextUtils.isEmpty(cid) && null != TVK_MediaPlayerConfig.AdPlayerConfig.singleConfigs)
		{
			int listSize = TVK_MediaPlayerConfig.AdPlayerConfig.singleConfigs.size();
			for (int i = 0; i < listSize; i++)
			{
				TVK_MediaPlayerConfig.AdConfig item = TVK_MediaPlayerConfig.AdPlayerConfig.singleConfigs.get(i);
				if (cid.equalsIgnoreCase(item.getCid()))
				{
					vodAdConfig = item;
					return vodAdConfig;
				}
			}	
			vodAdConfig= TVK_MediaPlayerConfig.AdPlayerConfig.globalConfig;
		}
		else
		{
			vodAdConfig= TVK_MediaPlayerConfig.AdPlayerConfig.globalConfig;
		}
		return vodAdConfig;
	}

}
