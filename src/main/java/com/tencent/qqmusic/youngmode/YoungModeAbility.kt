/*
 * Process-wide entry point that forwards every young-mode call to a swappable delegate, which
 * starts as the default ability. Callers that fetched the manager or LiveData before a swap keep
 * holding the old delegate's objects.
 */
package com.tencent.qqmusic.youngmode

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.tencent.mobileqq.webviewplugin.PluginInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.app.scene.AppScene

object YoungModeAbility : IYoungModeAbility {
    private var delegate: IYoungModeAbility = DefaultYoungModeAbility()

    override fun getManager(): IYoungModeManager = delegate.getManager()

    override fun getModeLiveData(): LiveData<Boolean> = delegate.getModeLiveData()
    /**
     * Swaps the delegate without calling init on it, so call init afterwards if the new ability
     * needs setup.
     */
    fun setAbility(ability: IYoungModeAbility) {
        delegate = ability
    }
    override fun exitYoungMode() {
        delegate.exitYoungMode()
    }

    override fun enterAppScene(activity: Activity, args: Bundle?): AppScene {
        MLog.d(
            "YoungModeAbililty",
            "enterAppScene: Ability: ${delegate::class.java.name}"
        )
        return delegate.enterAppScene(activity, args)
    }

    override fun getPlugins(): Array<PluginInfo> = delegate.getPlugins()

    override fun init() {
        delegate.init()
    }
}
