/*
 * Sends a more-menu action code for one song row to the matching SongInfoV3ViewHolder method,
 * together with the captured song and position. As an Int-to-Unit function, it forwards each call
 * to that dispatch. The holder's pre-click hook runs before every dispatch that the proxy gate
 * does not intercept.
 */
package com.tencent.qqmusiccar.v3.common.song

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SongMoreActionCallback(
    private val holder: SongInfoV3ViewHolder,
    private val info: SongInfo,
    private val position: Int
) : Function1<Int, Unit> {

    fun onMoreActionSelected(action: Int) {
        val switches = SwordSwitches.switches3
        if (switches != null && (switches[265].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 24524)
            if (result.isSupported) {
                return
            }
        }
        val songInfo = info
        // Runs for every action code, including codes that no branch below handles.
        holder.handleSongMoreActionBeforeClick(songInfo, action)
        // Each code is a single bit: 1 download, 2 singer page, 4 album page, 8 collect, 16 MV
        // page. A combined value such as 3 matches no branch, so only the pre-click hook runs.
        when (action) {
            1 -> {
                holder.downloadSong(songInfo, position)
            }
            2 -> {
                holder.gotoSingerPage(songInfo, position)
            }
            4 -> {
                holder.gotoAlbumPage(songInfo, position)
            }
            8 -> {
                holder.collectSong(songInfo, position)
            }
            16 -> {
                holder.gotoMvPage(songInfo, position)
            }
        }
    }

    /**
     * Function1 entry point; callers that pass this object as a lambda reach onMoreActionSelected
     * through here.
     */
    override fun invoke(action: Int) {
        onMoreActionSelected(action)
    }
}
