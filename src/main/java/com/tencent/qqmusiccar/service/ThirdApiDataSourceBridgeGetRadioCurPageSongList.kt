/*
 * Turns the radio page JSON into a suspend call by resuming the continuation from a coroutine in a
 * new Default-dispatcher scope.
 */
package com.tencent.qqmusiccar.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 获取私人电台当前页歌曲列表
 *
 * 协程方式实现，使用 suspendCancellableCoroutine
 * @return BridgeSongInfoList 的 JSON 字符串
 */
internal suspend fun getRadioCurPageSongList(): String = suspendCancellableCoroutine { cont ->
    CoroutineScope(Dispatchers.Default).launch {
        // This scope is not a child of the caller, so cancelling the caller does not stop this
        // work.
        cont.resume(getRadioCurPageSongListJson())
    }
}
