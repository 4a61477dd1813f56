/*
 * Narrows a play result to its status and the first MV vid, dropping the second vid, before
 * passing it to callback.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class PlayResultHandler(private val callback: (Pair<MusicTherapyStatus, String>) -> Unit) :
    Function1<Pair<MusicTherapyStatus, Pair<String, String>>, Unit> {

    override fun invoke(res: Pair<MusicTherapyStatus, Pair<String, String>>) {
        val switches5 = SwordSwitches.switches5
        // When bit 3 of switches5[470] is set and SwordProxy.proxyOneArg reports support, callback
        // is skipped entirely.
        if (switches5 != null && ((switches5[470].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(res, this, 48564).isSupported
        ) {
            return
        }
        callback.invoke(res.first to res.second.first)
    }
}
