package com.tencent.qqmusiccar.v2.utils.skin

import android.content.res.Configuration

interface ISkinInterface {
    /**
     * Default no-op, so implementers override only when they need setup or refresh work.
     */
    fun initSkin() {

    }

    fun refreshSkin() {

    }

    fun getSkinMode(): String

    fun dispatchSystemSkinModeChange(configuration: Configuration?)

    fun convertSystemModeToSkinAction(newConfiguration: Configuration? = null): String

    /**
     * Called on an application configuration change; re-reads the system day/night mode (applied
     * only in follow-system mode).
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        dispatchSystemSkinModeChange(newConfig)
    }
}
