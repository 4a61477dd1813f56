/*
 * Maps each IWnsService call directly onto QQMusicWnsManager: online state to binding, request
 * enablement to foreground status, and connect to network setup.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.QQMusicWnsManager
import com.tencent.qqmusic.openapisdk.hologram.service.IWnsService

class WnsService : IWnsService {

    override fun setOnline(online: Boolean) {
        QQMusicWnsManager.updateBinding(online)
    }

    /**
     * The parameter named online here carries the request-enabled flag.
     */
    override fun setRequestEnabled(online: Boolean) {
        QQMusicWnsManager.updateForegroundStatus(online)
    }

    override fun connect() {
        QQMusicWnsManager.initNetwork(Global.getNetworkCheck())
    }
}
