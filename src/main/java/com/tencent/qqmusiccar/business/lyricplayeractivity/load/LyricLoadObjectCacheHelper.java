/*
 * Keeps a static list of lyric load objects ordered by last use, so repeated requests for the same
 * song share one object and its listeners. obtain matches entries by cache key, moves a hit to the
 * end and trims the oldest entries from the front.
 */
package com.tencent.qqmusiccar.business.lyricplayeractivity.load;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/**
 * 歌词加载对象缓存，超过50个时清理最早的缓存
 */
public class LyricLoadObjectCacheHelper {
	/** 缓存链表 */
	private static ArrayList<LyricLoadObject> cache = new ArrayList<LyricLoadObject>();

	/**
	 * @param songInfo 歌曲信息
	 * @param listener 歌词加载监听器
	 * @param useCache true表示优先使用缓存<br />
	 * 				   false表示歌词重新进行加载
	 * @return 填满歌曲信息的歌词加载对象（对应歌曲信息的缓存）
	 */
	public static LyricLoadObject obtain(final SongInfo songInfo, final LyricLoadObjectListener listener, final boolean useCache ) {
		LyricLoadObject object = new LyricLoadObject(songInfo);

		// 从缓存中直接获取
		if (useCache) {
			for (int i = 0; i < cache.size(); i++) {
				LyricLoadObject existObject = cache.get(i);
				if (existObject.isSameKey(object)) {
					cache.remove(i);
					// A hit is always taken out of the list; if its lyric came from old-layout
					// files, it is dropped and the new object is cached instead.
					if (!existObject.getLoadedFromOldFile()) { // 从旧版本歌词文件获取到的歌词不使用缓存
						existObject.addListener(listener);
						cache.add(existObject);
						MLog.d("CommonLyric#LyricLoadObjectCacheHelper", "getCache use the Old");
						return existObject;
					}
				}
			}

			// 缓存控制
			while (cache.size() > 50) {
				LyricLoadObject delObject = cache.remove(0);
				delObject.release();
			}
			cache.add(object);
		}

		// 返回一个新的歌词实体
		object.addListener(listener);
		MLog.d("CommonLyric#LyricLoadObjectCacheHelper", "getCache use the New");
		return object;
	}
}
