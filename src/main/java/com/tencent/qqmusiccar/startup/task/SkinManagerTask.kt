/*
 * Sets up the skinning library at startup: run() initialises SkinCompatManager with a resource
 * mapper, a day/night skin chooser and four view inflaters, then hands the rest to an IO
 * coroutine. That coroutine installs the host's style config in AppStyleManager, initialises
 * QQMusicCarSkinUtils and registers an observer, so each later skin notification clears the song
 * colour cache. The day-mode chooser checks the current style and its download state, and both
 * choosers can fall back to QQMusicCarSkinUtils.getSkinIndexForAction(). Each method first tests
 * one bit of SwordSwitches.switches1; when it is set and SwordProxy reports the call supported,
 * the method returns early or returns the proxy's result.
 */
package com.tencent.qqmusiccar.startup.task

import android.content.res.AssetManager
import android.content.res.Resources
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleFileUtils
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.skin.QQMusicCarSkinUtils
import com.tencent.qqmusiccommon.util.ScaleResources
import com.lordaren.qqmusiccar.appcompat.app.SkinAppCompatViewInflater
import com.lordaren.qqmusiccar.base.OnMapResourceListener
import com.lordaren.qqmusiccar.base.OnSkinModeListener
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.cardview.app.SkinCardViewInflater
import com.lordaren.qqmusiccar.constraintlayout.app.SkinConstraintViewInflater
import com.lordaren.qqmusiccar.design.app.SkinMaterialViewInflater

class SkinManagerTask : BaseSyncTask("SkinManagerTask", true, "com.tencent.qqmusicpad") {
    @Suppress("PrivateApi", "ResourceType", "DiscouragedPrivateApi")
    override fun run() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[521].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4176).isSupported
        ) return
        // Captured here, outside the listener, so mapResources reuses the application's display
        // metrics and configuration for every AssetManager it wraps.
        val res = MusicApplication.getInstance().resources
        SkinCompatManager.init(MusicApplication.getApp())
            .setMapResourceListener(object : OnMapResourceListener {
                override fun mapResources(manager: AssetManager): Resources {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[524].toInt() and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(manager, this, 4193)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Resources
                        }
                    }
                    // Each skin AssetManager is wrapped in ScaleResources built from the captured
                    // application metrics and configuration.
                    return ScaleResources(
                        manager,
                        res.displayMetrics,
                        res.configuration
                    )
                }
            })
            .setSkinModeListener(object : OnSkinModeListener {
                override fun getDayModeId(): Int {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[526].toInt() shr 7 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 4216)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Int
                        }
                    }
                    val styleData = AppStyleManager.getCurrentStyle()
                    if (styleData != null) {
                        val currentStyle = AppStyleManager.getCurrentStyle()
                        // The default style is the one the host's style config names.
                        val defaultStyleId = ThirdManagerProxy.manager.getAppStyleConfig()?.styleId
                        // With no host style config, defaultStyleId is null, so a current style
                        // with a non-null id counts as non-default here. A style whose id equals
                        // the host default skips the download check and falls through to the car's
                        // skin index at the end.
                        if (currentStyle == null || currentStyle.id != defaultStyleId) {
                            // A style with only a light (0) or only a dark (1) skin uses that
                            // one; with both (2) the car's day/night choice decides.
                            val state = AppStyleFileUtils.getDownloadState(styleData.zipMd5 ?: "", styleData.id)
                            // Example: a non-default style whose download state is 1 returns 1
                            // directly, state 0 returns 0, and state 2 defers to
                            // getSkinIndexForAction().
                            return if (state == 2) QQMusicCarSkinUtils.getSkinIndexForAction() else state
                        }
                    }
                    return QQMusicCarSkinUtils.getSkinIndexForAction()
                }

                override fun getNightModeId(): Int {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[527].toInt() and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 4217)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Int
                        }
                    }
                    // Apart from the proxy branch, night mode returns the same index as the
                    // day-mode fallback, with no style or download check.
                    return QQMusicCarSkinUtils.getSkinIndexForAction()
                }
            })
            .addInflater(SkinAppCompatViewInflater())// 基础控件换肤
            .addInflater(SkinMaterialViewInflater())// material design 控件换肤
            .addInflater(SkinConstraintViewInflater()) // ConstraintLayout 控件换肤
            .addInflater(SkinCardViewInflater())        // CardView v7 控件换肤
            .setStaticEnabled(false)

        // SkinCompatManager.init above runs synchronously before this coroutine is launched. run()
        // itself returns without waiting for the style config to be installed or the observer to
        // be registered.
        AppScope.launchIO {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[530].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4241).isSupported
            ) return@launchIO
            AppStyleManager.setStyleInterface(ThirdManagerProxy.manager.getAppStyleConfig())
            QQMusicCarSkinUtils.init()
            // Registered last, after the style interface and skin utilities are set up; skin
            // notifications sent before this point do not reach the handler.
            SkinCompatManager.getInstance().addObserver { observable, o ->
                onSkinObserverChanged(observable, o)
            }
        }
    }

    private fun onSkinObserverChanged(observable: SkinObservable, o: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[530].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf(observable, o),
                null,
                4244
            ).isSupported
        ) return
        MLog.d("SkinManagerTask", "SkinCompatManager.getInstance().addObserver: $o")
        // The colour cache is cleared on every notification, whatever value o carries; o is only
        // logged.
        SongInfoUtilsForShow.clearColorCache()
    }
}
