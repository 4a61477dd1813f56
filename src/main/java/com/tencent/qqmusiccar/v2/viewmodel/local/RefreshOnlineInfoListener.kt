/*
 * Turns a callback-based song-info query into a resumable coroutine step. Either outcome resumes
 * the continuation with Unit, but only success refreshes the held songs first.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.userdata.localmatch.SongRefreshHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.CancellableContinuation

/**
 * 刷新歌曲信息listener
 */
class RefreshOnlineInfoListener(
    private val songs: ArrayList<SongInfo>,
    private val continuation: CancellableContinuation<Unit>,
) : SongInfoQuery.SongInfoQueryArrayListener {
    override fun onError() {
        MLog.i("LocalMusicViewModel", "observeLocalSongInfoPermission onError")
        // isActive guards against resuming after cancellation or after an earlier resume.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(Unit))
        }
    }

    override fun onSuccess(songInfoArray: Array<SongInfo>) {
        MLog.i("LocalMusicViewModel", "observeLocalSongInfoPermission onSuccess")
        // Refreshes the songs passed at construction, not songInfoArray from the callback.
        SongRefreshHelper.refreshSongs(songs)

        if (continuation.isActive) {
            continuation.resumeWith(Result.success(Unit))
        }
    }
}
