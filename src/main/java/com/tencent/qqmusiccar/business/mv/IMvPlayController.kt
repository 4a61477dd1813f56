/*
 * Defines the playback contract for MV controllers: isPlaying, play, pause and
 * changeMediaFavStatus must be implemented, while prev, next and release have default bodies. The
 * next and release defaults only check a switch bit and a proxy hook, then return without further
 * work.
 */
package com.tencent.qqmusiccar.business.mv

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface IMvPlayController {
    /** Whether the MV is playing now. */
    val isPlaying: Boolean

    /** Previous item; MV playback has no previous item unless a controller overrides it. */
    fun prev() {}

    fun play()
    fun pause()
    fun next(){
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[172].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23777)
            if (proxyOneArg.isSupported) {
                return
            }
        }
    }
    /**
     * onComplete is optional and receives an Int; with the null default, a caller can skip
     * completion handling.
     */
    fun changeMediaFavStatus(onComplete: ((Int) -> Unit)? = null)

    fun release(){
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[171].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23776)
            if (proxyOneArg.isSupported) {
                return
            }
        }
    }
}
