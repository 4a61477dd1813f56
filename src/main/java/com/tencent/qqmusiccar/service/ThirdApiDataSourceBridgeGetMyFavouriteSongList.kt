/*
 * Suspends the caller while a task launched on the IO dispatcher fetches the favourite songs as a
 * string.
 */
package com.tencent.qqmusiccar.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 获取我喜欢的歌曲列表
 *
 * 协程方式实现，使用 suspendCancellableCoroutine，在 IO 线程中发起请求
 */
internal suspend fun getMyFavouriteSongList(): String = suspendCancellableCoroutine { cont ->
    CoroutineScope(Dispatchers.IO).launch {
        // The task receives the continuation, so it is the one that must resume the caller.
        MyFavouriteSongListTask(cont).run()
    }
}
