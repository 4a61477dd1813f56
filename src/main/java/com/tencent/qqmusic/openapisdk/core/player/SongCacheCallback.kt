package com.tencent.qqmusic.openapisdk.core.player

import androidx.annotation.WorkerThread
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Every callback is annotated WorkerThread, so UI updates must be posted back to the main thread.
 */
interface SongCacheCallback {

    /**
     * 歌曲缓存进度回调
     *
     * @param songInfo  被缓存歌曲信息
     * @param progress  缓存进度百分比
     */
    @WorkerThread
    fun onSongProgress(songInfo: SongInfo, progress: Int)

    /**
     * 歌曲缓存完成回调
     *
     * 当添加的三首歌缓存完成就会回调
     *
     * eg:当一次性添加 三首歌进入缓存队列，那么这个方法会被回调3次
     */
    @WorkerThread
    fun onSongFinished()

    /**
     * 歌曲缓存错误回调
     *
     * 当本次歌曲 url 出现异常就会回调
     *
     * eg:当一次性添加 三首歌进入缓存队列，而这三首里有一首歌url缓存失败，
     * 那么失败 url 是3首中的哪一个不确定，如果有多首失败，则会调用多次
     */
    @WorkerThread
    fun onSongError(songInfo: SongInfo?)
}
