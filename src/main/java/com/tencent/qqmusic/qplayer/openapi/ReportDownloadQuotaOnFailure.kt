/*
 * Converts an exception from the download quota report into an error response and passes it to the
 * callback through NetworkClient.onReturn. This way a failed call reaches the caller through the
 * same channel as a normal reply. The exception is not converted when the switch-gated proxy
 * reports that it has handled the call.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.model.ReportDownloadQuotaResp
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ReportDownloadQuotaOnFailure constructor(
    private val callback: Function1<OpenApiResponse<ReportDownloadQuotaResp>, Unit>,
) : Function1<Throwable, Unit> {
    public override fun invoke(e: Throwable) {
        // Hot-patch hook: a patched implementation may take over this call
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[790].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(e, this, 51124).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
