/*
 * Contract for a pluggable young-mode feature: its manager, observable mode state, entry scene for
 * an activity, web plugins and setup. Exiting does nothing by default.
 */
package com.tencent.qqmusic.youngmode

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.tencent.mobileqq.webviewplugin.PluginInfo
import com.tencent.qqmusiccar.app.scene.AppScene

interface IYoungModeAbility {
    fun getManager(): IYoungModeManager
    fun getModeLiveData(): LiveData<Boolean>
    fun enterAppScene(activity: Activity, bundle: Bundle?): AppScene
    fun getPlugins(): Array<PluginInfo>
    fun init()
    fun exitYoungMode() = Unit
}
