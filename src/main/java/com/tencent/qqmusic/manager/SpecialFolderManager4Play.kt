package com.tencent.qqmusic.manager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager

/**
 * Play-side view of the special folder: the per-session play flags that SpecialFolderManager keeps
 * (list start, resume seek, player entered, pending check, one-time auto play). The player process
 * resets them when its folder state is reset and when the player service goes away, so a new
 * session starts from the initial values.
 */
class SpecialFolderManager4Play private constructor() {

    fun reset() {
        MLog.i(TAG, "[reset]")
        SpecialFolderManager.playStartedFromList = false
        SpecialFolderManager.seekOnResume = true
        SpecialFolderManager.playerEntered = false
        SpecialFolderManager.playerActivityStarted = false
        SpecialFolderManager.playPendingCheck = false
        SpecialFolderManager.autoPlayEnabledOnce = false
        SpecialFolderManager.seekRequested = false
    }

    companion object {
        private const val TAG = "SpecialFolderManager4Play"

        @get:JvmName("instanceProperty")
        private val instance by lazy { SpecialFolderManager4Play() }

        @JvmStatic
        fun getInstance(): SpecialFolderManager4Play = instance
    }
}
