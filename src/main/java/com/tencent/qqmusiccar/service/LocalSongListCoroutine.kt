/*
 * Suspends the caller while a LocalSongListFetcher, launched on GlobalScope, builds the local song
 * list and resumes it with that list as JSON.
 */
package com.tencent.qqmusiccar.service

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

public class LocalSongListCoroutine {
    public suspend fun load(): String {
        return suspendCancellableCoroutine { continuation ->
            GlobalScope.launch {
                LocalSongListFetcher(continuation).fetch()
            }
        }
    }
}
