/*
 * Sets up app lifecycle tracking at boot and feeds foreground and background changes into
 * OpenApiSDK. run initialises activity tracking when the context is an Application, starts usage
 * stats and sets the current foreground state once. It then subscribes onAppLifecycleEvent so
 * later ON_START and ON_STOP events flip the same flag, and finally stores the manager on
 * OpenApiSDK.appLifeCycleManager.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.report.UsageStatsManager
import com.tencent.qqmusic.openapisdk.business_common.utils.ActivityLifeCycleManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.qplayer.baselib.lifecycle.AppLifeCycleManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class LifeCycleTask : BaseBootTask("LifeCycleTask", true) {
    override fun run() {
        val runSwitches = SwordSwitches.switches4
        // Each gate like this skips the rest of the method when its bit in SwordSwitches.switches4
        // is set and SwordProxy reports the call as supported; with a null table the body always
        // runs.
        if (runSwitches != null && (runSwitches[1221].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43375).isSupported
        ) return
        // Copying the property into a local lets the is-check below smart-cast it to Application.
        val context = context
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1222].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(context, this, 43377).isSupported
        ) return
        if (context is Application) {
            ActivityLifeCycleManager.init(context)
        }
        UsageStatsManager.start()
        OpenApiSDK.apply {
            // Registration reports whether the app is already in the foreground, so that state is
            // set right away instead of waiting for the next lifecycle event.
            val isAppForeground = AppLifeCycleManager.registerAndIsForeground()
            if (isAppForeground) {
                MLog.i("appLifeCycleManager", "initLifeCycle: actualForeground")
                setAppForegroundChange(true)
            }
            AppLifeCycleManager.addObserver { owner, event ->
                onAppLifecycleEvent(owner, event)
            }
            appLifeCycleManager = AppLifeCycleManager
        }
    }

    companion object {
        private fun onAppLifecycleEvent(owner: LifecycleOwner?, event: Lifecycle.Event) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1222].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(owner, event), null, 43380).isSupported
            ) return
            MLog.d("appLifeCycleManager", "initLifeCycle: $event")
            // Only ON_START and ON_STOP change the foreground flag; every other event is just
            // logged.
            if (event == Lifecycle.Event.ON_START) {
                OpenApiSDK.setAppForegroundChange(true)
            } else if (event == Lifecycle.Event.ON_STOP) {
                OpenApiSDK.setAppForegroundChange(false)
            }
        }
    }
}
