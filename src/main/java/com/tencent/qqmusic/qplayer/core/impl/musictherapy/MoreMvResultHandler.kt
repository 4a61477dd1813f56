/*
 * Finishes a play attempt by clearing the isPlaying flag on MusicTherapyImpl and then forwarding
 * the result pair to callback. The branch is chosen by the status given to the constructor, not by
 * the status inside the result.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class MoreMvResultHandler(
    impl: MusicTherapyImpl,
    status: MusicTherapyStatus,
    callback: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit
) : Function1<Pair<MusicTherapyStatus, Pair<String, String>>, Unit> {
    private val impl = impl
    private val status = status
    private val callback = callback

    override fun invoke(res: Pair<MusicTherapyStatus, Pair<String, String>>) {
        val switches5 = SwordSwitches.switches5
        // If this gate returns early, isPlaying is left unchanged and callback is not called.
        if (switches5 != null && ((switches5[478].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(res, this, 48627).isSupported
        ) {
            return
        }
        // Cleared before branching, so the flag is reset on both success and failure.
        with(this.impl) { isPlaying.set(false) }
        if (status.isSuccess()) {
            BlockManage.clearBlockId()
            callback(res.first to res.second)
        } else {
            // On failure the message of res.first is replaced with the getSpatialNeedSvip()
            // message, while the MV vid pair passes through unchanged.
            callback(res.first.setMsg(MusicTherapyStatus.getSpatialNeedSvip().getMsg()) to res.second)
        }
    }
}
