/*
 * Sets up the WNS push channel at app start. onInjected stores the Context that the
 * manifest-argument delegates read, so it must run before init. init returns early when the push
 * app id is 0. Otherwise it installs a request filter as the WNS adapter and posts the adapter's
 * config, init and token registration to the main thread. It also keeps the adapter's background
 * flag in step with the app lifecycle state.
 */
package com.tencent.tme.platform.push.impl

import android.content.Context
import wns.WnsConfig
import com.tencent.blackkey.backend.frameworks.application.AppState
import com.tencent.blackkey.backend.frameworks.network.CycloneInitiator
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.tme.platform.inject.contracts.ManifestArgBooleanDelegate
import com.tencent.tme.platform.inject.contracts.ManifestArgIntDelegate
import gs.AutoRegister
import gs.ServiceLocator
import xs.AppSdk
import threading.MainThreadRunner
import filter.RequestFilter

@AutoRegister
class CycloneWnsPushInitiator: CycloneInitiator {

    /**
     * Set only by onInjected; each delegate below reads this field, so reading one before
     * injection throws.
     */
    private lateinit var mContext: Context

    private val pushWnsAppId by ManifestArgIntDelegate { mContext }
    private val pushWnsCt by ManifestArgIntDelegate { mContext }
    private val wnsCgiEnabled by ManifestArgBooleanDelegate { mContext }
    private val wnsCapMockId by ManifestArgIntDelegate { mContext }
    private val wnsCapMockEnabled by ManifestArgBooleanDelegate { mContext }

    override fun init(context: Context, cyclone: AppSdk) {
        ServiceLocator.init(context)

        val appId = pushWnsAppId
        // An app id of 0 leaves WNS untouched, though ServiceLocator has already been initialised.
        if (appId == 0) {
            return
        }
        val wnsHolder = AppSdk.wnsHolder

        wnsHolder.adapter ?: error("WnsAdapter has already been set. please check there're no other CycloneInitiator setting the `adapter.wns`!")
        // With the CGI flag off, the filter's enable returns false for every request; otherwise a
        // plain RequestFilter is used.
        wnsHolder.adapter = if (!wnsCgiEnabled) {
            object : RequestFilter() {
                override fun enable(args: RequestArgs) = false
            }
        } else {
            RequestFilter()
        }

        // Read once here so the posted block uses the same value for capMockId and
        // setCaptureEnable.
        val wnsCapMockEnabledLocal = wnsCapMockEnabled
        MainThreadRunner.post {
            AppSdk.wnsHolder.adapter.also {
                it.initConfig = WnsConfig().also { wnsConfig ->
                    wnsConfig.appId = appId.toInt()
                    wnsConfig.packageName = context.packageName
                    wnsConfig.ct = pushWnsCt.toInt()
                    wnsConfig.platformKey = "ANDROID_${context.packageName}"
                    wnsConfig.apkPackage = context.packageName
                    if (wnsCapMockEnabledLocal) {
                        wnsConfig.capMockId = wnsCapMockId.toInt()
                    }
                }
                it.setCaptureEnable(wnsCapMockEnabledLocal)
                it.initContext(context)
                it.init()
                it.registerPushToken("")
            }
        }

        // Sets the flag from the current state right away rather than waiting on the subscription
        // below.
        wnsHolder.adapter.setWnsBackground(FrameworkRuntime.get(context).lifecycle().appState().currentState() != AppState.ForegroundRunning)
        FrameworkRuntime.get(context).lifecycle().appState().stateObservable().subscribe {
            // Initiating counts as background, so only ForegroundRunning clears the flag.
            AppSdk.wnsHolder.adapter.setWnsBackground(when(it) {
                AppState.ForegroundRunning -> false
                AppState.BackgroundRunning, AppState.Initiating -> true
            })
        }
    }

    override fun onInjected(context: Context) {
        mContext = context
    }

    companion object {
        const val WNS_CAP_MOCK_ENABLED = "wns_cap_mock_enabled"
        const val WNS_CAP_MOCK_ID = "wns_cap_mock_id"
    }
}
