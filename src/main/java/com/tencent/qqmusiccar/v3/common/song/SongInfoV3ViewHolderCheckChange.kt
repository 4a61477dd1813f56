/*
 * Runs as a suspend function taking a CoroutineScope and starts a download of the captured song
 * through DownloadUtils, passing the captured position and the fragment manager of the holder's
 * context. A proxy hook gated by bit 3 of switches3[267] can end the call before any download
 * starts.
 */
package com.tencent.qqmusiccar.v3.common.song

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.utils.DownloadUtils
import kotlinx.coroutines.CoroutineScope

internal class checkChange(
    private val info: SongInfo,
    private val position: Int,
    private val holder: SongInfoV3ViewHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val switches = SwordSwitches.switches3
        if (switches != null && (switches[267].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 24540)
            if (result.isSupported) {
                // A supported proxy result ends the call with no download. Only unsupported
                // results reach the fragment manager lookup.
                return
            }
        }
        // The fragment manager is read at invoke time, not at construction, so it comes from
        // whatever context the holder reports when the coroutine runs.
        val manager = holder.getContext().supportFragmentManager
        DownloadUtils.download(info, position, manager)
    }
}
