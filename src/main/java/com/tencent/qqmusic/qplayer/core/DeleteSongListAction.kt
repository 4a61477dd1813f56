/*
 * Removes the given songs from the player's list through the helper and always returns 0.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

internal class DeleteSongListAction(
    private val songs: List<SongInfo>
    ) : Function0<Int> {
    override fun invoke(): Int {
        MusicPlayerHelper.getInstance().deleteSongList(songs)
        return 0
    }
}
