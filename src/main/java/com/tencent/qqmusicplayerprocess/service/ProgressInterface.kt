package com.tencent.qqmusicplayerprocess.service

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException

/**
 * 提供进度信息变化接口
 *
 */
interface ProgressInterface {
    /**
     * 刷新进度数据回调
     *
     * @param currentProgress 当前的播放进度
     * @param totalProgress   总进度时长
     * @param bufferProgress  当前的缓冲进度
     * @param speed           当前下载速度
     * @throws NoImplFoundException
     */
    @Throws(NoImplFoundException::class)
    fun progressChanged(currentProgress: Long, totalProgress: Long, bufferProgress: Long, speed: Long)
}
