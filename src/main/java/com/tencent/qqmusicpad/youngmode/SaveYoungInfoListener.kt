/*
 * Hands a YoungInfo to the YoungModeHomeViewModel of the current AppScene. It works both as the
 * function value given to YoungInfoDialog's confirm listener and through a direct saveYoungInfo
 * call.
 */
package com.tencent.qqmusicpad.youngmode

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.app.scene.AppScene

internal object SaveYoungInfoListener : (YoungInfo) -> Unit {

    override fun invoke(tempInfo: YoungInfo) {
        saveYoungInfo(tempInfo)
    }

    fun saveYoungInfo(tempInfo: YoungInfo) {
        val switches3 = SwordSwitches.switches3
        // When bit 7 of switches3[1282] is set and the proxy reports the call as supported, the
        // save is skipped.
        if (switches3 != null && (switches3[1282].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(tempInfo, this, 32664).isSupported
        ) {
            return
        }
        // The home widget looks the ViewModel up the same way, so while the current scene is the
        // same, both work on one instance.
        val viewModel = ViewModelProvider(AppScene.current())
            .get(YoungModeHomeViewModel::class.java)
        viewModel.updateYoungInfo(tempInfo)
    }
}
