/*
 * Handles the reply to the access-info request. It first drops a reply whose network id differs
 * from the one captured when the request was sent. Otherwise it parses the JSON into
 * CgiAccessExpress and stores it in MusicCgiDns, schedules the per-host IP update, notifies the
 * access-info listeners and finally starts the IP-support probe.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import sdk.AppSdk
import sdk.Logger

/**
 * 请求到Dns信息更新回调
 */
class FetchAccessInfoCallback(val beforeId: String) : OnResponseListener() {

    override fun onSuccess(data: ByteArray) {
        val currentId = MusicCgiDns.currentNetId()
        // This keeps addresses fetched on a previous network from being applied after a network
        // switch.
        if (currentId != beforeId) {
            Logger.instance.i("MusicCgiDns", "[request] cancel by different id $beforeId and $currentId")
            return
        }
        val jsonString = String(data)
        Logger.instance.i("MusicCgiDns", "[request] resp:$jsonString")
        MusicCgiDns.accessInfo = GsonHelper.safeFromString(jsonString, CgiAccessExpress::class.java)
        MusicCgiDns.accessInfo?.let { access ->
            MusicCgiDns.updateScheduler(access)
            AppSdk.callbacks.accessInfoListeners.dispatch(AccessInfoCallback(access)::onResult)
        }
        // This also runs when parsing produced null; NetIdUpdateTask then does only the two
        // resolver-port checks and sets no flags.
        MusicCgiDns.updateIpV6SupportStatus(currentId)
    }

    override fun onError(errorCode: Int) {
        Logger.instance.e("MusicCgiDns", "[request] fail $errorCode")
    }
}
