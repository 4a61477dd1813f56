/*
 * Turns a song-query result into lyric text for a suspended caller. A found song goes to
 * LyricManager with a LyricResultCallback that resumes the continuation later. An error or a null
 * song resumes it at once with an empty string.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

public class LyricQueryListener(private val continuation: Continuation<String>) :
    SongInfoQuery.SongInfoQueryListener {
    override fun onError(songId: Long) {
        continuation.resume("")
    }

    override fun onSuccess(songId: Long, info: SongInfo?) {
        if (info != null) {
            LyricManager.instance.loadLyricAndParseSync(info, LyricResultCallback(continuation))
        } else {
            continuation.resume("")
        }
    }
}
