/*
 * Suspends the caller while a FolderSongListFetcher, launched on GlobalScope, fetches the folder's
 * songs and resumes it with them as JSON.
 */
package com.tencent.qqmusiccar.service

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

public class FolderSongListCoroutine(private val folderIdString: String) {
    public suspend fun load(): String = suspendCancellableCoroutine { continuation ->
        GlobalScope.launch {
            FolderSongListFetcher(folderIdString, continuation).fetch()
        }
    }
}
