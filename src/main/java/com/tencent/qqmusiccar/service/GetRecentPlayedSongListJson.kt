/*
 * Suspends the caller until fillRecentPlayedSongList, launched in GlobalScope, resumes it with the
 * recent-play JSON.
 */
package com.tencent.qqmusiccar.service

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun getRecentPlayedSongListJson(): String {
    return suspendCancellableCoroutine { continuation ->
        GlobalScope.launch {
            fillRecentPlayedSongList(continuation)
        }
    }
}
