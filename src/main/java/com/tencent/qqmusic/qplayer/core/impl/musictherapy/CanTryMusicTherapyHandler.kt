/*
 * Turns a ProfitInfo API response into a yes/no callback saying whether a music therapy trial is
 * allowed.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class CanTryMusicTherapyHandler(private val callback: (Boolean) -> Unit) :
    Function1<OpenApiResponse<ProfitInfo>, Unit> {

    override fun invoke(res: OpenApiResponse<ProfitInfo>) {
        // If bit 6 of switches5[464] is set and SwordProxy.proxyOneArg reports support, the method
        // returns early and callback is never called.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[464].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(res, this, 48519).isSupported
        ) {
            return
        }
        QLog.info("MusicTherapyImpl", "canTryMusicTherapy result = $res")
        val profitInfo = if (res.isSuccess) res.data else null
        // A failed response or null data both give false; only a successful response whose
        // ProfitInfo.canTry() is true gives true.
        val canTry = profitInfo != null && profitInfo.canTry()
        callback(canTry)
    }
}
