package com.tencent.qqmusic.business.fingerprint;

import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.openapisdk.model.SongInfo;

/**
 * 识别结果Callback
 *
 */
public interface FingerPrintResultInterface {

    /**
     * 识别结果
     *
     * @param songInfo 歌曲信息
     * @param result    识别结果
     * @return 是否处理完，如果处理完后可以取消监听回调
     */
    boolean onFingerPrintRecognizeResult(SongInfo songInfo, SongKey result);
}
