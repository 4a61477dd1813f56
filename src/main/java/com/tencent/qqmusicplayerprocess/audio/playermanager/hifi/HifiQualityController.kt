/*
 * Sends each refresh, cancel and apply request to both the Dolby and the Hi-Res right managers.
 * The post methods run that work on the main thread after 500 ms.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.hifi

import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.impl.DolbyQualityRightManager
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.impl.HiresQualityRightManager

object HifiQualityController {

    /**
     * This field has the concrete type so that getRightManager can expose the Dolby-only methods;
     * the Hi-Res manager is used only through the interface.
     */
    private val dolbyRightManager = DolbyQualityRightManager()
    private val hiresRightManager: IHifiQualityRightManager = HiresQualityRightManager()

    @JvmStatic
    private fun refreshRights() {
        dolbyRightManager.refreshRight()
        hiresRightManager.refreshRight()
    }

    @JvmStatic
    private fun cancelRefreshes() {
        dolbyRightManager.cancelRefresh()
        hiresRightManager.cancelRefresh()
    }

    fun postRefresh() {
        JobDispatcher.doOnMainDelay({
            refreshRights()
        }, 500)
    }

    fun postCancelRefreshes() {
        JobDispatcher.doOnMainDelay({
            cancelRefreshes()
        }, 500)
    }

    /** The Dolby quality right manager: what the player page asks about the Dolby right. */
    @JvmStatic
    fun getRightManager(): DolbyQualityRightManager = dolbyRightManager

    fun applyQualityRights() {
        dolbyRightManager.applyPreferQuality()
        hiresRightManager.applyPreferQuality()
    }
}
