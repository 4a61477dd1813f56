/*
 * Turns a Boolean response from the trial-benefits request into a MusicTherapyStatus callback:
 * success only when the request succeeded and its data is exactly true.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchTrialBenefitsHandler(private val callback: (MusicTherapyStatus) -> Unit) :
    Function1<OpenApiResponse<Boolean>, Unit> {

    override fun invoke(res: OpenApiResponse<Boolean>) {
        val switches5 = SwordSwitches.switches5
        // When bit 1 of switches5[469] is set and SwordProxy.proxyOneArg reports support, the
        // method returns with no callback.
        if (switches5 != null && ((switches5[469].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(res, this, 48554).isSupported
        ) {
            return
        }
        QLog.info("MusicTherapyImpl", "fetchMusicTherapyTrialBenefits result = $res")
        if (res.isSuccess && res.data == true) {
            callback.invoke(MusicTherapyStatus.getSuccess().setMsg("获取疗愈试用权益成功"))
        } else {
            // Reached on a failed request and also on a successful one whose data is false or
            // null; the message then comes from res.errorMsg.
            callback.invoke(MusicTherapyStatus.getFailure().setMsg(res.errorMsg))
        }
    }
}
