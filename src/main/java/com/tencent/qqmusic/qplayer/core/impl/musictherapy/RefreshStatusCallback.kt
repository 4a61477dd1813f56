/*
 * Callback run after a therapy status check. On success it re-enters
 * refreshMusicTherapyStatusIfNeed with the same source tag. On any other status it stops therapy
 * playback through MusicTherapyManager.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicsdk.musictherapy.MusicTherapyManager

internal class RefreshStatusCallback(
    private val from: String,
    private val impl: MusicTherapyImpl,
) : (MusicTherapyStatus) -> Unit {
    override fun invoke(it: MusicTherapyStatus) = onStatusRefreshed(it)

    private fun onStatusRefreshed(it: MusicTherapyStatus) {
        QLog.info("MusicTherapyImpl", "refreshMusicTherapyStatusIfNeed it = $it， from = $from")
        if (it.isSuccess()) {
            impl.refreshMusicTherapyStatusIfNeed(from)
        } else {
            // Every non-success status stops playback here, and no retry is made.
            MusicTherapyManager.stop()
        }
    }
}
