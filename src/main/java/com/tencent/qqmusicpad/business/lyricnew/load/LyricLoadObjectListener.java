/*
 * Single callback that fires when a lyric load completes and passes back no data.
 */
package com.tencent.qqmusicpad.business.lyricnew.load;

public interface LyricLoadObjectListener {
	/**
	 * 加载回调
	 */
	public void loadBack();
}
