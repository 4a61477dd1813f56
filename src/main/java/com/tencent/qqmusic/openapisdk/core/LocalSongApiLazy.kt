/*
 * Obtains the ILocalSongAPI service on invoke through Global.getService rather than the player
 * provider, with a SwordProxy path checked first when its switch bit is set.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.ILocalSongAPI
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object LocalSongApiLazy : Lambda<ILocalSongAPI>(0), Function0<ILocalSongAPI> {
    override fun invoke(): ILocalSongAPI {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        // A negative entry such as -128 still passes: -128 shr 7 = -1, and -1 and 1 = 1.
        if (switches4 != null && (switches4[1113].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42512)
            if (result.isSupported) {
                return result.result as ILocalSongAPI
            }
        }
        return Global.getService(ILocalSongAPI::class.java)
    }
}
