package com.tencent.qqmusic.openapisdk.core.player

import androidx.annotation.WorkerThread
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Cache control; isCacheReady is annotated WorkerThread and must not run on the main thread.
 */
interface SongCacheApi {

    /**
     * Registers the callback that receives progress, finish and error events from the cache.
     */
    fun registerCallback(callback: SongCacheCallback)

    @WorkerThread
    fun isCacheReady(): Boolean

    /**
     *  @return List<Boolean> 是否成功添加 需要和请求的歌曲列表一一对应
     */
    fun cacheSongs(songs: List<SongInfo>, isStart: Boolean): List<Boolean>

    /**
     * Clears the song, p2p, lyric and model caches; false when a step failed.
     */
    fun clearAllCaches(): Boolean

    /**
     * @return whether each song of [songList] is cached, in the same order; [useMemoryCache] reads
     * the in-memory id set instead of checking the files
     */
    fun querySongsCacheState(songList: List<SongInfo>, useMemoryCache: Boolean): List<Boolean>

}
