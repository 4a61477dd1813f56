/*
 * Sync task, tagged for all processes, that initializes the player-switch preference bridge with
 * the application context.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy
import com.tencent.qqmusiccar.MusicApplication

/**
 * sp bridge初始化
 */
class SPBridgeInitTask : BaseSyncTask("SPBridgeInitTask", false, "ALL_PROCESS") {
    override fun run() {
        val context = MusicApplication.getContext()
        SPBridgeProxy.initSwitchPlayerPreference(context)
    }
}
