/*
 * Looks up the IWnsService from HologramManager on every call, with no caching. When the lookup
 * yields null, it logs under the LoginManagerImpl tag and returns null.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IWnsService

/**
 * IWnsService 实例提供者
 */
object WnsServiceProvider : () -> IWnsService? {
    override fun invoke(): IWnsService? {
        return HologramManager.getService(IWnsService::class.java) ?: run {
            MLog.i("LoginManagerImpl", "get wnsService null")
            null
        }
    }

}
