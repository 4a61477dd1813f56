/*
 * Sets up playback at boot when initConfig.isNeedPlayer is true and does nothing otherwise. run
 * starts the player provider, records a timing mark and applies the risk-control check, which may
 * release the provider. It then configures and initialises Global's player module, queues the
 * launch-end report until the player connects, and routes common module logs through the player's
 * log proxy. Every resolvePlayerProvider call shares one lazy provider lookup.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import android.os.Build
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.CMLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.DeltaTime
import com.tencent.qqmusic.openapisdk.business_common.utils.PlayerConnectedManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.startup.report.SDKLaunchReport
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.qplayer.impl.cyclone.QQMusicLogHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

class PlayerProcessTask : BaseSyncTask("PlayerProcessTask") {
    private val playerProvider by lazy { loadPlayerProvider() }
    private fun loadPlayerProvider(): IBizPlayerProvider? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1234].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43480)
            if (result.isSupported) return result.result as IBizPlayerProvider?
        }
        return OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java)
    }

    private fun resolvePlayerProvider(): IBizPlayerProvider? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1235].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43484)
            if (result.isSupported) return result.result as IBizPlayerProvider?
        }
        return playerProvider
    }

    private fun configureApiLevelIgnore() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1236].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43492).isSupported
        ) return
        val multiChannel = initConfig.isMutiChannel
        val preAppId = SimpleMMKV.mmkv.getString("Init_config_appId_key", "0")
        // A missing stored app id is treated as "0" before the whitelist check.
        val isWhitelisted = isWhitelistedAppId(preAppId ?: "0")
        MLog.i(
            TAG,
            "setIgnoreAPILevelForChannelOver10 $multiChannel"
        )
        // Release is chosen when the device is below Android 12L and the stored id is whitelisted,
        // or whenever multi-channel is on. Example: API 30 with a whitelisted id gives true; API
        // 33 with a non-whitelisted id and multi-channel off gives false.
        val isEnableRiskCtrl = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2
            && isWhitelisted) ||
            initConfig.isMutiChannel
        if (isEnableRiskCtrl) {
            // This runs after initPlayer in run, so an enabled check releases the provider that
            // was just initialised.
            resolvePlayerProvider()?.release()
        }
    }

    private fun isWhitelistedAppId(id: String?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1237].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(id, this, 43498)
            if (result.isSupported) return result.result as Boolean
        }
        // The match is exact against a one-element set, and null never matches.
        return id in setOf("YOUR_APP_ID")
    }

    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1235].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43486).isSupported
        ) return
        if (initConfig.isNeedPlayer) {
            // A null provider is logged but does not stop the rest of the setup below.
            if (resolvePlayerProvider() != null) {
                resolvePlayerProvider()?.initPlayer()
            } else {
                MLog.e(TAG, "playerProvider is null")
            }
            DeltaTime.mark("PLAYER_PROCESS_INIT")
            configureApiLevelIgnore()
            // The Bluetooth listener flag is set on the player module before init is called on it.
            Global.getPlayerModule().setEnableBluetoothListener(initConfig.enableBluetoothListener)
            Global.getPlayerModule().init(context, initConfig.networkChecker)
            // The launch-end report waits until PlayerConnectedManager reports a connection
            // instead of firing here.
            PlayerConnectedManager.runWhenConnected { reportLaunch() }
            CMLog.logger.setLogProxy(QQMusicLogHelper.getLogProxy())
        }
    }

    companion object {
        private const val TAG = "PlayerProcessTask"

        private fun reportLaunch() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1237].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(null, null, 43500).isSupported
            ) return
            SDKLaunchReport.reportLaunchEnd()
        }
    }
}
