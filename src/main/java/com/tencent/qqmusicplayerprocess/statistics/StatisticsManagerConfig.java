/*
 * Maps a request URL to a numeric statistics id. A fixed chain of checks compares the URL with
 * static resource addresses and with URLs read from QQMusicCGIConfig entries, and the first match
 * decides the id; -1 means nothing matched. Before the chain runs, if a bit of
 * SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the proxy's result
 * is returned instead. The class keeps no state, so the answer depends only on the URL and the
 * current config values.
 */
package com.tencent.qqmusicplayerprocess.statistics;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;

public class StatisticsManagerConfig {
	/**
	 * 统一管理访问url对应的frmId，没有对应的url时返回-1
	 */
	public static long getIdByUrl(String url) {
		byte[] switches4 = SwordSwitches.switches4;
		// Tests bit 2 of that switch byte; a null array skips the proxy check.
		if (switches4 != null && (switches4[948] >> 2 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(url, null, 41187);
			if (ret.isSupported) return (long) ret.result;
		}
		/**歌手页 */
		if ("https://static.music.example/v3/singer/json/index/singer_sort.json.z".equals(url))
			return 1000001;
		// Each check calls equals on the constant, so a null url falls through all of them without
		// throwing, and a URL with extra query parameters misses.
		if ("https://static.music.example/v3/singer/json/index/index_1.json.z".equals(url))
			return 1000031;
		if ("https://static.music.example/v3/singer/json/index/index_2.json.z".equals(url))
			return 1000032;
		if ("https://static.music.example/v3/singer/json/index/index_3.json.z".equals(url))
			return 1000033;
		if ("https://static.music.example/v3/singer/json/index/index_4.json.z".equals(url))
			return 1000034;
		if ("https://static.music.example/v3/singer/json/index/index_5.json.z".equals(url))
			return 1000035;
		if ("https://static.music.example/v3/singer/json/index/index_6.json.z".equals(url))
			return 1000036;
		if ("https://static.music.example/v3/singer/json/index/index_7.json.z".equals(url))
			return 1000037;
		if ("https://static.music.example/v3/singer/json/index/index_8.json.z".equals(url))
			return 1000038;
		if ("https://static.music.example/v3/singer/json/index/index_9.json.z".equals(url))
			return 1000039;
		if ("https://static.music.example/v3/singer/json/index/index_10.json.z".equals(url))
			return 1000040;
		
		/**首页 */
		if ("https://static.music.example/v3/static/recommend/recommend.json.z".equals(url))
			return 1000012;
		if ("https://static.music.example/v3/static/focus/focus.json.z".equals(url))
			return 1000013;
		if ("https://static.music.example/v3/static/focus/focus_v3.4.json.z".equals(url))
			return 1000014;
		if ("https://static.music.example/v3/static/focus/focusforwin8.json.z".equals(url))
			return 1000015;
		if ("https://static.music.example/v3/static/app.json.z".equals(url))
			return 1000016;
		if ("https://static.music.example/v3/static/app_android.json.z".equals(url))
			return 1000017;
		if ("https://static.music.example/v3/static/active.json.z".equals(url))
			return 1000018;
		if ("https://static.music.example/v3/static/msg.json.z".equals(url))
			return 1000019;
		if ("https://static.music.example/v3/static/splash.json.z".equals(url))
			return 1000020;
		// Like the checks above, only an exact match returns 1000021.
		if ("https://static.music.example/v3/static/splash_android.json.z".equals(url))
			return 1000021;
		
		/**Hall */
		if (url != null && url.contains("musichall/fcgi-bin/3g_album.fcg"))
			return 1000;
		// These compare with URLs fetched from config on each call. They run after the substring
		// check above, so a config URL containing musichall/fcgi-bin/3g_album.fcg would get 1000
		// rather than its own id.
		if (QQMusicCGIConfig.statTj3g.getUrl().equals(url))
			return 228;
		if (QQMusicCGIConfig.statCommonStat.getUrl().equals(url))
			return 449;
		if (QQMusicCGIConfig.uploadImage.getUrl().equals(url))
			return 205359778;
		if (QQMusicCGIConfig.playerStat.getUrl().equals(url))
			return 205350117;
		if (QQMusicCGIConfig.statImpStat.getUrl().equals(url))
			return 467;

		// Reached for null and for any URL not matched above, e.g. a .json.z address outside these
		// lists.
		return -1;
	}
}
