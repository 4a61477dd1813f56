package com.tencent.qqmusic.openapisdk.core.player

/**
 * 播放进度回调接口，用于获取播放进度
 */
interface PlayProgressCallback {
    /**
     * 获取到播放进度时的回调方法
     *
     * @param position   当前播放位置
     * @param duration   总时长
     * @param bufferLength  缓存长度
     */
    fun onProgress(position: Long, duration: Long, bufferLength: Long)
}
