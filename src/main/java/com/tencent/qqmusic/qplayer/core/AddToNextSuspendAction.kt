/*
 * Suspend step that queues the given songs to play next, then passes the same list to
 * SongUrlManager.playSongs with true.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

internal class AddToNextSuspendAction(
    private val songs: List<SongInfo>,
    private val flag: Boolean
) {
    suspend fun run() {
        MusicPlayerHelper.getInstance().addSongsToNext(songs, flag)
        // Runs only after addSongsToNext returns, so an exception there skips this call.
        SongUrlManager.playSongs(songs, true)
    }
}
