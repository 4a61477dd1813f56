/*
 * Runs after a playSongs attempt: it preloads song links on success and reports the outcome.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.report.PlayBusinessReport
import kotlin.jvm.internal.Ref

private class PlaySongsCoroutine(
    private val errCode: Ref.IntRef,
    private val songs: ArrayList<SongInfo>,
    private val playerManager: PlayerManagerImpl,
    private val songInfo: Ref.ObjectRef<SongInfo?>
) {
	suspend operator fun invoke(): Unit {
        // The error code and song come from shared refs and are read at call time, so values set
        // after construction are used.
        if (errCode.element == 0) {
            // 播放成功预加载播放链接
            SongUrlManager.playSongs(songs)
        }
        // The report runs on every call, whether or not playback succeeded.
        PlayBusinessReport(playerManager, songInfo.element, errCode.element, "", "playSongs").report()
    }
}
