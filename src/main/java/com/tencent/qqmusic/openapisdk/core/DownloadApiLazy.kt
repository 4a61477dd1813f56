/*
 * Resolves the DownloadApi implementation for callers that need a no-argument factory, checking an
 * optional SwordProxy path before the player provider lookup.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.download.DownloadApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object DownloadApiLazy: Lambda<DownloadApi>(0), Function0<DownloadApi> {
    override fun invoke(): DownloadApi {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1110].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42486)
            if (result.isSupported) {
                return result.result as DownloadApi
            }
        }
        // The !! makes this throw NullPointerException when OpenApiSDK.playerProvider is still
        // null, so the provider must be set before invoke runs.
        return OpenApiSDK.playerProvider!!.getProvider(DownloadApi::class.java)
    }
}
