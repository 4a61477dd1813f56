/*
 * Reacts to young mode turning on or off. Teen-mode request parameters are refreshed on a
 * background scope either way, and turning it off posts CLOSED to the action state.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.app.scene.AppScene
import com.tencent.qqmusiccar.app.scene.YoungAppScene
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

internal object YoungModeActiveChanged : Function1<Boolean, Unit> {
    override fun invoke(active: Boolean) {
        AppScope.launchBG { CommonParamsHelper.refreshTeenModeParams(active) }

        if (!active) {
            YoungModeManager.actionState.postValue(YoungModeAction.CLOSED)
            // Playback is stopped and the app starter relaunched from the top activity only when
            // the current scene is the young-mode scene.
            if (AppScene.current() is YoungAppScene) {
                MusicPlayerHelper.getInstance().stopPlay()
                YoungModeManager.launchAppStarter(ActivityUtils.getTopActivity())
            }
        }
    }
}
