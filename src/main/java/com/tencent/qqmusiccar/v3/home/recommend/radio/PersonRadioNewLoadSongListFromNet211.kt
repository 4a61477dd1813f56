/*
 * Cancellation handler that loadSongListFromNet attaches to its continuation. When the waiting
 * coroutine is cancelled it writes an info log, unless the proxy gated by bit 2 of switches3[798]
 * handles the call.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object PersonRadioNewLoadSongListFromNet211 : Function1<Throwable?,Unit> {
    override fun invoke(e: Throwable?) :Unit{
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[798].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(e, this, 28787).isSupported) return
        MLog.i("PersonRadioNew", "loadSongListFromNet will return empty on cancellation.")
    }
}
