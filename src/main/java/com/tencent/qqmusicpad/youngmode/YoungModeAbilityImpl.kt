/*
 * Supplies the young-mode ability. It hands out YoungModeManager and its enabled LiveData, chooses
 * the app scene for an activity, and lists the web view plugins.
 */
package com.tencent.qqmusicpad.youngmode

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.tencent.mobileqq.webviewplugin.PluginInfo
import com.tencent.qqmusic.youngmode.IYoungModeAbility
import com.tencent.qqmusic.youngmode.IYoungModeManager
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.app.scene.AppScene
import com.tencent.qqmusiccar.app.scene.YoungAppScene
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusicpad.webviewplugin.SecurityPlugin

class YoungModeAbilityImpl : IYoungModeAbility {
    override fun getManager(): IYoungModeManager {
        return YoungModeManager
    }

    override fun getModeLiveData(): LiveData<Boolean> {
        return YoungModeManager.youngModeEnabledLiveData
    }

    override fun exitYoungMode() {
        // Leaving is done by opening YoungModeFragment; no mode state is changed here.
        NavControllerProxy.navigate(YoungModeFragment::class.java)
    }

    override fun enterAppScene(activity: Activity, bundle: Bundle?): AppScene {
        // Only an AppStarterActivity gets a new YoungAppScene; any other activity keeps the
        // current scene.
        return if (activity is AppStarterActivity) {
            YoungAppScene(activity, bundle)
        } else {
            AppScene.current()
        }
    }

    override fun getPlugins(): Array<PluginInfo> {
        return arrayOf(
            PluginInfo(SecurityPlugin(), "security")
        )
    }

    override fun init() {}
}
