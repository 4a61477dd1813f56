/*
 * Runs a play command for a song list: it logs the command, records play focus for the start
 * position, then passes the list with the parameter's type, source, mode and start flag to the
 * player helper.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import kotlin.jvm.internal.Ref

private class PlaySongsExecute(
    private val pos: Ref.IntRef,
    private val param: PlayParam,
    private val playerManager: PlayerManagerImpl,
    private val songs: ArrayList<SongInfo>
) : () -> Int {
    override fun invoke(): Int {
        QLogEx.getInstance().info(
            "PlayerManagerImpl",
            "execute play command pos = ${pos.element}, playParam.hashCode = ${param.hashCode()}"
        )
        // pos is a shared ref read at call time, so the index logged, recorded and played is the
        // one set just before execution.
        playerManager.recordPlayFocusIfNeed(pos = pos.element)
        MusicPlayerHelper.getInstance().playSongList(
            param.playListTypeId,
            param.playListType,
            songs,
            pos.element,
            param.from,
            param.playMode,
            false,
            param.startPlay
        )
        // Returns 0 on every call; any outcome from playSongList is not passed back.
        return 0
    }
}
