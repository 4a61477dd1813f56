/*
 * Fallback young-mode ability under which young mode is never on. It exposes a LiveData that stays
 * false because nothing sets it, a manager that reports the mode off, no web plugins, and init and
 * exit calls that do nothing. Only scene entry does real work.
 */
package com.tencent.qqmusic.youngmode

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.mobileqq.webviewplugin.PluginInfo
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.app.scene.AppScene
import com.tencent.qqmusiccar.app.scene.MainAppScene

class DefaultYoungModeAbility : IYoungModeAbility {
    private var youngModeState = MutableLiveData<Boolean>(false)
    private val youngModeStateLive: LiveData<Boolean> = youngModeState
    private val defaultManager: IYoungModeManager = DefaultYoungManager()
    private val manager: IYoungModeManager = defaultManager
    override fun getManager(): IYoungModeManager {
        return manager
    }

    override fun getModeLiveData(): LiveData<Boolean> {
        return youngModeStateLive
    }

    override fun exitYoungMode() {}

    override fun enterAppScene(activity: Activity, args: Bundle?): AppScene {
        // Only an AppStarterActivity gets a new main scene; any other activity gets
        // AppScene.current() back.
        val starter = activity as? AppStarterActivity ?: return AppScene.current()
        return MainAppScene(starter, args)
    }

    override fun getPlugins() : Array<PluginInfo> {
        return arrayOf()
    }

    override fun init() {
    }
}
