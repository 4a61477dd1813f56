/*
 * Builds a new size-bounded map for the song URL cache each time it is invoked.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Implementing Function0 lets this object be passed wherever a zero-argument factory is expected.
 */
internal object SongUrlCacheMapFactory : Function0<MaxSizeHashMap<SongUrlManager.SongUrlKey, SongUrlInfo>> {

    override fun invoke(): MaxSizeHashMap<SongUrlManager.SongUrlKey, SongUrlInfo> {
        val swordSwitches = SwordSwitches.switches5
        // When the proxy reports support, its result is returned instead of a new map.
        if (swordSwitches != null && ((swordSwitches[718].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50546)
            if (proxyOneArg.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyOneArg.result as MaxSizeHashMap<SongUrlManager.SongUrlKey, SongUrlInfo>
            }
        }
        // Smaller cache when the SDK runs in low memory mode
        return MaxSizeHashMap(if (Global.getInitConfig().lowMemoryMode) 200 else 500)
    }
}
