/*
 * Pairs numeric ad-outcome codes with fixed English message constants, and wraps one code and
 * message in a value object with getters and no setters. Callers pass a code constant and its
 * matching _MSG constant to the two-argument constructor; nothing checks that the two match, so
 * any pair is stored as given.
 */
package com.tencent.ads.view;

/**
 * 错误代码
 * 
 */
public class ErrorCode {

	/**
	 * 广告请求成功
	 */
	public static final int EC100 = 100;
	/**
	 * Codes group by hundreds: 1xx success and reasons no ad is served, 2xx user, id mapping,
	 * playback and partner outcomes, 3xx cancellation or no playback, 4xx checksum, parsing and
	 * config reads, 5xx request and internal failures, 6xx frequency and duration limits.
	 */
	public static final String EC100_MSG = "OK.";
	/**
	 * 广告请求成功，但没有相应的广告资源
	 */
	public static final int EC101 = 101;
	/**
	 * The request itself succeeded, so 101 is an empty result rather than an error; EC502 covers a
	 * response that arrived but yielded no ad.
	 */
	public static final String EC101_MSG = "no ad for this vid.";
	/**
	 * 电视播放无广告
	 */
	public static final int EC102 = 102;
	public static final String EC102_MSG = "ad type not support mainly for TV.";
	/**
	 * Android版本过低
	 */
	public static final int EC110 = 110;
	public static final String EC110_MSG = "os version too low.";
	/**
	 * 客户端未启用广告
	 */
	public static final int EC111 = 111;
	public static final String EC111_MSG = "ad service has been set to false.";
	/**
	 * 网络不是WiFi
	 */
	public static final int EC112 = 112;
	public static final String EC112_MSG = "net status is not wifi.";
	/**
	 * 请求为空或vid为空
	 */
	public static final int EC113 = 113;
	public static final String EC113_MSG = "request is null or vid is null or vid is empty.";
	/**
	 * 缓存视频不播放广告
	 */
	public static final int EC115 = 115;
	public static final String EC115_MSG = "no ad due to cache video.";
	/**
	 * 运营关闭的广告
	 */
	public static final int EC116 = 116;
	public static final String EC116_MSG = "no ad due to operating closed.";
	/**
	 * 热点视频
	 */
	public static final int EC119 = 119;
	public static final String EC119_MSG = "no ad due to hot video.";
	/**
	 * 连续播放
	 */
	public static final int EC120 = 120;
	public static final String EC120_MSG = "no ad for continued play.";
	/**
	 * 小视图模式
	 */
	public static final int EC121 = 121;
	public static final String EC121_MSG = "no ad due to mini view.";
	/**
	 * WHYME VIDEO不播放广告
	 */
	public static final int EC122 = 122;
	public static final String EC122_MSG = "no ad due to WHYME VIDEO.";
	/**
	 * 蜂窝网络下未缓存到广告则不播放广告
	 */
	public static final int EC130 = 130;
	/**
	 * Codes 130 to 133 form a two-by-two set: cellular or no network, crossed with no cached ad or
	 * ads closed.
	 */
	public static final String EC130_MSG = "network status is cellular, no ad due to no cache";
	/**
	 * 蜂窝网络下广告已关闭
	 */
	public static final int EC131 = 131;
	public static final String EC131_MSG = "network status is cellular, no ad due to closed";
	/**
	 * 无网络时未缓存到广告则不播放广告
	 */
	public static final int EC132 = 132;
	public static final String EC132_MSG = "network status is unavailable, no ad due to no cache";
	/**
	 * 无网络时广告已关闭
	 */
	public static final int EC133 = 133;
	public static final String EC133_MSG = "network status is unavailable, no ad due to closed";
	/**
	 * 用户是VIP用户,不播放广告
	 */
	public static final int EC200 = 200;
	public static final String EC200_MSG = "User is vip.";
	/**
	 * 从vid转广告ADID失败
	 */
	public static final int EC201 = 201;
	/**
	 * Codes 201 to 203 follow the mapping chain vid to adid, adid to oid, oid to ad vid, so the
	 * code tells which step failed.
	 */
	public static final String EC201_MSG = "transform adid from video vid failed.";
	/**
	 * 从adid转oid失败
	 */
	public static final int EC202 = 202;
	public static final String EC202_MSG = "transform oid from adid failed.";
	/**
	 * 从oid转vid失败
	 */
	public static final int EC203 = 203;
	public static final String EC203_MSG = "transform ad video vid from oid failed.";
	/**
	 * 播放器播放广告失败
	 */
	public static final int EC204 = 204;
	public static final String EC204_MSG = "player played ad failed.";
	/**
	 * 广告请求超时
	 */
	public static final int EC205 = 205;
	/**
	 * The five seconds is only message text; this class defines no timeout value.
	 */
	public static final String EC205_MSG = "ad request is timeout, e.g. 5 seconds.";
	/**
	 * 频次控制
	 */
	public static final int EC206 = 206;
	public static final String EC206_MSG = "Frequency control.";

	/**
	 * 第三方强制关闭广告
	 */
	public static final int EC207 = 207;
	public static final String EC207_MSG = "AD is closed by partner.";

	/**
	 * 用户关闭广告请求
	 */
	public static final int EC208 = 208;
	public static final String EC208_MSG = "AD request is closed by user.";

	/**
	 * Convert pause ad image failed.
	 */
	public static final int EC220 = 220;
	public static final String EC220_MSG = "Convert pause ad image failed.";
	/**
	 * Failed loading AdSelector images.
	 */
	public static final int EC221 = 221;
	public static final String EC221_MSG = "Failed loading AdSelector images.";

	/**
	 * 用户是VIP用户但仍投放广告
	 */
	public static final int EC230 = 230;
	/**
	 * Unlike EC200, where a VIP user gets no ad, 230 means a VIP user is still served one.
	 */
	public static final String EC230_MSG = "User is vip with Ad.";

	/**
	 * richmedia is not pinged
	 */
	public static final int EC240 = 240;
	public static final String EC240_MSG = "Richmedia is not pinged.";

	/**
	 * 应用取消了广告请求
	 */
	public static final int EC300 = 300;
	public static final String EC300_MSG = "ad request is canceled by app.";
	/**
	 * 广告未播放
	 */
	public static final int EC301 = 301;
	public static final String EC301_MSG = "ad not played.";
	/**
	 * MD5不匹配
	 */
	public static final int EC401 = 401;
	public static final String EC401_MSG = "md5 does not match.";
	/**
	 * 解析广告响应xml失败
	 */
	public static final int EC402 = 402;
	public static final String EC402_MSG = "parse xml document failed.";

	/**
	 * 配置文件读取超时
	 */
	public static final int EC403 = 403;
	public static final String EC403_MSG = "timeout for read config file from server.";
	/**
	 * 广告请求成功，但没有返回广告(如xml解析问题)
	 */
	public static final int EC502 = 502;
	/**
	 * The two literals are joined at compile time into one constant string.
	 */
	public static final String EC502_MSG = "ad request is successful, but no ad was "
			+ "returned due to problems such as xml parsing.";
	/**
	 * 广告请求失败
	 */
	public static final int EC504 = 504;
	public static final String EC504_MSG = "The ad request was unsuccessful due to network connectivity.";
	/**
	 * 程序内部出错
	 */
	public static final int EC505 = 505;
	public static final String EC505_MSG = "Something happened wrong internally.";

	/**
	 * 超过每日最大广告播放频次
	 */
	public static final int EC601 = 601;
	public static final String EC601_MSG = "Maximum ad play frequency per day reached.";
	/**
	 * 同类广告间隔控制
	 */
	public static final int EC602 = 602;
	/**
	 * Codes 601 to 603 limit frequency at different scales: daily play count, spacing between
	 * same-kind ads, and a global minimum interval.
	 */
	public static final String EC602_MSG = "No proper ad due to same ad interval control.";
	/**
	 * 广告全局间隔控制
	 */
	public static final int EC603 = 603;
	public static final String EC603_MSG = "Minimum ad play interval not reached.";

	/**
	 * MaxAdAmount is 0.
	 */
	public static final int EC604 = 604;
	public static final String EC604_MSG = "MaxAdAmount is 0.";

	/**
	 * 当前视频时长小于MinVideoDurationForAd
	 */
	public static final int EC605 = 605;
	public static final String EC605_MSG = "The duration of current video is shorter than the MinVideoDurationForAd.";

	/** 错误代码 **/
	private int code = 0;
	/** 错误消息 **/
	private String msg = "";

	/**
	 * Leaves code 0 and an empty msg, so toString gives "0-"; no constant uses 0.
	 */
	public ErrorCode() {
	}

	/**
	 * @param code
	 *            错误代码
	 * @param msg
	 *            错误消息
	 */
	public ErrorCode(int code, String msg) {
		this.code = code;
		// Stored as given, so a null msg makes getMsg return null and toString print "null" after
		// the dash.
		this.msg = msg;
	}

	/**
	 * 结果代码
	 * 
	 * @return 错误代码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 结果消息
	 * 
	 * @return 错误消息
	 */
	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		// Joins with one dash: code 101 with EC101_MSG gives "101-no ad for this vid.", and for a
		// non-negative code the first dash separates the two parts.
		return code + "-" + msg;
	}

}
