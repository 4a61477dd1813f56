/*
 * Listener for song-recognition results: each call gets the matched SongInfo, a result string and
 * a success flag.
 */
package com.tencent.qqmusicpad.business.fingerprint;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public interface FingerPrintResultInterface {
	public boolean onFingerPrintRecognizeResult(SongInfo songInfo, String buf,
			boolean isSuc);

	/**
	 * 当一个listener处理结果不能再处理了的时候，返回true，则取消接下来的节点处理过程
	 */
	public boolean removeWhenFinish();
}
