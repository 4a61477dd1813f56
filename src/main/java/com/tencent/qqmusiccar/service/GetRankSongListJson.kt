/*
 * Suspends the caller until fillRankSongList, launched in GlobalScope, resumes it with the rank
 * list JSON.
 */
package com.tencent.qqmusiccar.service

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun getRankSongListJson(folderIdString: String): String {
    return suspendCancellableCoroutine { continuation ->
        GlobalScope.launch {
            fillRankSongList(folderIdString, continuation)
        }
    }
}
