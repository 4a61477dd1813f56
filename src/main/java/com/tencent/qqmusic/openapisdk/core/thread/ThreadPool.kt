/*
 * Hands out two process-wide executors, each created lazily on first request: a priority pool for
 * background work and a cached pool for song playback.
 */
package com.tencent.qqmusic.openapisdk.core.thread

import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadPool {

    private const val PLAY_SONG_THREAD_NAME = "play-song"

    private const val SINGLE_THREAD_NAME = "single-thread-pool"

    private val bgSingle by lazy {
        PriorityThreadPool(SINGLE_THREAD_NAME, 1,  1)
    }

    private val playSong by lazy {
        // A cached pool adds a thread when none is idle and reuses idle ones, so playback tasks do
        // not wait for a free thread.
        Executors.newCachedThreadPool(PriorityThreadFactory(PLAY_SONG_THREAD_NAME, 0))
    }

    @JvmStatic
    fun getSingleThreadPool() = bgSingle

    @JvmStatic
    fun getPlaySongPool(): ExecutorService {
        return playSong
    }
}
