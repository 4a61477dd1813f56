/*
 * Defines the contract for an asset tab on the recommend home: a title, a songs flow, a playing
 * check, a data refresh bound to a caller's coroutine scope, and local playback. getTabLabel and
 * prepare have default bodies. Each of those bodies checks a bit of SwordSwitches.switches3[820]
 * and defers to SwordProxy when that bit is set.
 */
package com.tencent.qqmusiccar.v3.home.recommend.asset

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface BaseAssetViewModel {
    val title: String
    val songs: StateFlow<List<Any>>

    fun isPlaying(): Boolean

    /**
     * Returns null unless bit 7 of switches3[820] is set and the proxy reports isSupported, in
     * which case the proxy's result is cast and returned.
     */
    fun getTabLabel(): Pair<String, Int>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[820].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 28968)
            if (result.isSupported) {
                return result.result as Pair<String, Int>?
            }
        }
        return null
    }


    /**
     * The body only consults the proxy when bit 6 is set and discards the isSupported result, so
     * by default nothing happens.
     */
    fun prepare() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[820].toInt() shr 6) and 1) > 0) {
            SwordProxy.proxyOneArg(this, null, 28967).isSupported
        }
    }

    fun updateData(coroutineScope: CoroutineScope)

    fun playLocalSongs(uiArgs: UIArgs, extraInfo: ExtraInfo)
}
