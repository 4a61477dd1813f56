/*
 * Runs the app's startup sequence from programInit and hangs the deferred WebView capability probe
 * and the SD-card toast off it. programInit releases the desk lyric, registers a storage callback
 * and a post-Cyclone hotfix task, parses the allocate config, creates the metadata retriever,
 * starts statistics in the main process, routes CMLog output into MLog and only then sets
 * MusicApplication.isInit. The WebView probe runs as a chain: a background post, then a 5000 ms
 * delayed job, then a CustomWebView construction whose outcome is stored in MusicPreferences.
 * Every method first checks a bit in SwordSwitches.switches3 and, when that bit is set and
 * SwordProxy reports the call as supported, returns without running its own body.
 */
package com.tencent.qqmusiccar.utils

import android.content.Context
import com.tencent.config.ProcessUtil
import com.tencent.mobileqq.webviewplugin.CustomWebView
import com.tencent.qqmusic.component.log.Logger
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.CMLog
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable
import com.tencent.qqmusic.qplayer.core.player.proxy.MediaMetadataManager
import com.tencent.qqmusic.qplayer.core.player.proxy.StorageProxyHelper
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController
import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.UnitedConfig
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusicplayerprocess.statistics.StatisticsManager

object ProgramInitUtils {
    /**
     * 延迟5秒检测系统是否支持WebView
     */
    private fun scheduleWebViewInit() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[143].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 23547).isSupported
        ) {
            return
        }
        // The probe is handed to JobDispatcher with a 5000 ms delay, so it runs well after the
        // startup work that programInit does synchronously.
        JobDispatcher.doOnMainDelay({
            initWebViewPlugin()
        }, 5000)
    }

    private fun initWebViewPlugin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[143].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, null, 23549).isSupported
        ) {
            return
        }
        // Once setSupportWebviewInit has been stored, later calls skip the probe and the stored
        // support value is reused.
        if (MusicPreferences.getInstance().isSupportWebviewInit()) {
            return
        }
        // Constructing the view is the test itself: success records support and marks the probe
        // done, and a failure is sorted below.
        try {
            //检测系统是否支持QQ webview
            CustomWebView(MusicApplication.getContext())
            MusicPreferences.getInstance().setSupportWebview(true)
            MusicPreferences.getInstance().setSupportWebviewInit()
        } catch (t: Throwable) {
            MLog.e(
                "ProgramInitUtils",
                "new CustomWebView fail " + t.message
            )
            // Only a missing WebView package counts as a definite no. Any other exception leaves
            // the init flag unset, so the next call probes again. A null message does not match.
            if (t.message?.contains("MissingWebViewPackageException") == true) {
                MusicPreferences.getInstance().setSupportWebview(false)
                MusicPreferences.getInstance().setSupportWebviewInit()
            }
        }
    }

    private fun startDelayedWebViewInit() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[143].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, null, 23548).isSupported
        ) {
            return
        }
        scheduleWebViewInit()
    }

    private fun showSdCardToast(sdCardRemove: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[143].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(sdCardRemove, this, 23546).isSupported
        ) {
            return
        }
        // While the app is in the background the storage event is dropped, not queued for later.
        if (LifeCycleManager.isBackground()) {
            return
        }
        // true means the card was removed and false that one was inserted; the two strings are
        // passed to ToastBuilder as keys.
        if (sdCardRemove) {
            ToastBuilder.showShortKeyTextArgs("SDCARD_REMOVE")
        } else {
            ToastBuilder.showShortKeyTextArgs("SDCARD_INSERT")
        }
    }

    @Synchronized
    fun programInit() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[143].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 23545).isSupported
        ) {
            return
        }
        val context = MusicApplication.getContext()
        // Without an application context none of the steps can run, so the method returns and
        // leaves isInit unchanged.
        if (context == null) {
            return
        }
        MLog.i(
            "ProgramInitUtils",
            " application programInit"
        )
        MLog.d(
            "UserManager",
            "appStartHandler"
        )

        DeskLyricController.release(MusicApplication.getContext())

        // Only the storage registration and the Cyclone task sit inside this try. If either throws
        // an Exception, the error is logged and startup continues with the config parsing below.
        try {
            val context2: Context = MusicApplication.getContext()
            // The lambda gets the removed or inserted flag from StorageProxyHelper and has its own
            // switch guard before it forwards to showSdCardToast.
            StorageProxyHelper.checkStorage(
                context2, true
            ) { sdCardRemove: Boolean? ->
                val lambdaSwitches = SwordSwitches.switches3
                if (lambdaSwitches != null && ((lambdaSwitches[148].toInt() shr 3) and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        sdCardRemove,
                        null,
                        23588
                    ).isSupported
                ) return@checkStorage
                showSdCardToast(sdCardRemove!!)
            }

            // The runnable is handed to CycloneHelper to run after its initialization. tag() names
            // the task initCheckUpdateHandler unless the proxy supplies another string.
            CycloneHelper.doAfterInit(object : CycloneRunnable {
                override fun run() {
                    val runSwitches = SwordSwitches.switches3
                    if (runSwitches != null && ((runSwitches[135].toInt() shr 4) and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 23485).isSupported
                    ) {
                        return
                    }
                    HotfixManagerProxy.initCheckUpdateHandler()
                }

                override fun tag(): String {
                    val tagSwitches = SwordSwitches.switches3
                    if (tagSwitches != null && ((tagSwitches[135].toInt() shr 5) and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(null, this, 23486)
                        if (result.isSupported) {
                            return result.result as String
                        }
                    }
                    return "initCheckUpdateHandler"
                }
            })
        } catch (e: Exception) {
            MLog.e(
                "ProgramInitUtils",
                "@@@ MusicApplication onCreate QQMusicUIConfig.setWidthAndHeightAndDensity failed"
            )
        }
        // Feeds the allocate content stored in TvPreferences to UnitedConfig, together with the
        // value 200.
        UnitedConfig.parseConfig(
            TvPreferences.getInstance().getAllocateContent(),
            200
        )
        MediaMetadataManager.getInstance().createRetriever()

        // The returned instance is discarded, so the call is made only to create the singleton. In
        // other processes the manager is not created here.
        if (ProcessUtil.isMainProcess(MusicApplication.getContext())) {
            // 确保统计Manager初始化
            StatisticsManager.getInstance()
        }

        // Starts the WebView probe chain without blocking this method. The probe itself happens at
        // least 5000 ms later.
        MainViewManager.postBackground({
            startDelayedWebViewInit()
        })

        // From here on, CMLog messages at the i, d and e levels go to MLog with the same tag and
        // text. Each override has its own switch guard, and the three-argument e keeps the
        // throwable.
        CMLog.logger.setLogProxy(object : Logger.LogProxy {

            override fun i(s: String, s1: String) {
                val logSwitches = SwordSwitches.switches3
                if (logSwitches != null && ((logSwitches[148].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf(
                            s, s1
                        ), this, 23590
                    ).isSupported
                ) return
                MLog.i(s, s1)
            }

            override fun d(s: String, s1: String) {
                val logSwitches = SwordSwitches.switches3
                if (logSwitches != null && ((logSwitches[148].toInt() shr 4) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf(
                            s, s1
                        ), this, 23589
                    ).isSupported
                ) return
                MLog.d(s, s1)
            }

            override fun e(s: String, s1: String) {
                val logSwitches = SwordSwitches.switches3
                if (logSwitches != null && ((logSwitches[148].toInt() shr 6) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf(
                            s, s1
                        ), this, 23591
                    ).isSupported
                ) return
                MLog.e(s, s1)
            }

            override fun e(s: String, s1: String, throwable: Throwable) {
                val logSwitches = SwordSwitches.switches3
                if (logSwitches != null && ((logSwitches[148].toInt() shr 7) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf(
                            s,
                            s1,
                            throwable
                        ),
                        this,
                        23592
                    ).isSupported
                ) return
                MLog.e(s, s1, throwable)
            }
        })
        // Set only after every step above has run. The early returns for the proxy and for a null
        // context skip it.
        MusicApplication.isInit = true
        // Logs the milliseconds since MusicApplication.startTime; for example, a startTime of 1000
        // and a current time of 1850 give "step 1 = 850".
        MLog.i(
            "ProgramInitUtils",
            "step 1 = " + (System.currentTimeMillis() - MusicApplication.startTime)
        )
    }
}
