/*
 * Default PlaybackBridgeApi that supplies neither a special-need proxy nor a main-process proxy.
 * Both getters return null unless SwordProxy intercepts the call when its switch bit is set, and
 * then its result, which may also be null, is returned. Callers must therefore handle null from
 * either getter.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.openapisdk.business_common.player.IMainProcessProxyInterface
import com.tencent.qqmusic.openapisdk.business_common.player.ISpecialNeedProxyInterface
import com.tencent.qqmusic.openapisdk.business_common.player.PlaybackBridgeApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class DefaultPlaybackBridgeApiImpl : PlaybackBridgeApi {

    override fun getSpecialNeedProxy(): ISpecialNeedProxyInterface? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1245].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54767)
            if (result.isSupported) {
                return result.result as ISpecialNeedProxyInterface?
            }
        }
        return null
    }

    override fun getMainProcessProxy(): IMainProcessProxyInterface? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1245].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54766)
            if (result.isSupported) {
                return result.result as IMainProcessProxyInterface?
            }
        }
        return null
    }
}
