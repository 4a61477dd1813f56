/*
 * Turns a P2P configuration string into the SDK's P2P settings and upload switch. update parses
 * the string, checks it against a digit taken from the device's Android ID through match, stores
 * the accepted data, then calls updateConfig. updateConfig forwards the strategy texts to the SDK
 * and decides whether P2P is allowed for this app, channel, API level and memory mode. The SDK
 * upload switch and ConfigPreferences are set to the same final flag. The two volatile fields keep
 * the last seen string and the last accepted data between calls.
 */
package com.tencent.qqmusic.qplayer.core.p2p

import android.os.Build
import com.google.gson.Gson
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PConfig as SdkP2PConfig

object P2PConfig {
    private const val TAG = "P2PConfig"

    /**
     * Replaced only by data that parsed and matched, so a rejected string leaves the earlier data
     * in place.
     */
    @Volatile
    private var configData: P2PConfigData? = null

    /**
     * Set before parsing and matching, so a string that is later rejected is also skipped when it
     * is sent again.
     */
    @Volatile
    private var curConfigStr: String? = null

    private fun updateConfig() {
        // When this switch bit is set and the proxy reports support, the proxy handles the call
        // and the rest of the method is skipped.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[742].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 50741)
            if (result.isSupported) {
                return
            }
        }
        // Strategy texts go to the SDK only once some data has been accepted.
        configData?.let { data ->
            val config4Application = data.config4Application.toString()
            val config4Other = ""
            val config4Holiday = data.config4Holiday?.toString()
            SdkP2PConfig.updateConfig(config4Application, config4Other, config4Holiday)
        }

        // 更新p2p上传策略
        val isCurApplicationDisabled = configData?.disableP2PAppIdList?.contains(Global.getAppId()) ?: false
        configData?.disableP2PChannelList?.forEach {
            QLog.info(TAG, "disableP2PChannel = $it")
        }
        configData?.disableP2PApiLevelList?.forEach {
            QLog.info(TAG, "disableP2PApiLevel = $it")
        }
        val isCurChannelDisabled = configData?.disableP2PChannelList?.contains(Global.getChannelId()) ?: false
        val systemApiLevel = Build.VERSION.SDK_INT
        QLog.info(TAG, "systemApiLevel = $systemApiLevel")
        // Entries are compared as decimal text, so API level 30 is disabled only by an entry of
        // exactly "30".
        val isCurApiLevelDisabled = configData?.disableP2PApiLevelList?.contains(systemApiLevel.toString()) ?: false
        val isLowMemDevice = Global.getConfig().lowMemoryMode
        val configUseP2P = configData?.simplePlayStrategy?.useP2P ?: false
        // Every condition must allow P2P. With useP2P true but the device in low-memory mode, the
        // result is false.
        val realUseP2P = !isCurApplicationDisabled && configUseP2P && !isCurChannelDisabled && !isCurApiLevelDisabled && !isLowMemDevice
        QLog.debug(
            TAG,
            "updateConfig, appid ${Global.getAppId()} is disabled: $isCurApplicationDisabled, isP2POpen: $realUseP2P, channelDisabled = $isCurChannelDisabled" +
                ", apiLevelDisabled = $isCurApiLevelDisabled, lowMemoryDisabled = $isLowMemDevice"
        )
        // The SDK switch and the stored preference get the same value.
        updateP2PSwitch(realUseP2P)
        ConfigPreferences.getInstance().setOpenP2p(realUseP2P)
    }

    private fun updateP2PSwitch(realUseP2P: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[754].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(realUseP2P, this, 50840)
            if (result.isSupported) {
                return
            }
        }
        // 更新p2p switch
        SdkP2PConfig.setUploadEnabled(realUseP2P)
    }

    fun update(configStr: String?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[739].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(configStr, this, 50713)
            if (result.isSupported) {
                return
            }
        }
        if (configStr.isNullOrEmpty()) return
        // An identical string is not parsed again, so the SDK is not updated twice.
        if (curConfigStr != null && curConfigStr == configStr) return
        curConfigStr = configStr
        val configData = Gson().fromJson(configStr, P2PConfigData::class.java)
        QLog.info(TAG, "[update] configData: $configData")

        // Only the first character of the Android ID is used. It is read as a hex digit, so 'a'
        // becomes "10" and 'f' becomes "15".
        val uid = DeviceInfoManager.androidId.firstOrNull()?.toString()
        var finalUid = ""
        if (!uid.isNullOrEmpty()) {
            try {
                finalUid = uid.toInt(16).toString()
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/p2p/P2PConfig", "update")
            }
        }
        QLog.debug(TAG, "update(), uid: $uid, final: $finalUid")
        // Gson may return null, for example for the text "null". Either way, P2P is turned off and
        // the stored data is kept.
        if (configData == null || !configData.match(finalUid)) {
            updateP2PSwitch(false)
            ConfigPreferences.getInstance().setOpenP2p(false)
            return
        }
        // The field must be set first, because updateConfig reads the stored field and not the
        // local value.
        this.configData = configData

        updateConfig()
    }
}

/**
 * Returns true if songId equals the text of any tail number. For example, tail 7 matches "7" but
 * not "1070" or "107". A null songId or an empty tailNumbers list gives false.
 */
fun P2PConfigData.match(songId: String?): Boolean {
    val switches5 = SwordSwitches.switches5
    // If the proxy handles the call, its result replaces the tail-number check.
    if (switches5 != null && (switches5[761].toInt() and 1) > 0) {
        val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songId), null, 50889)
        if (proxy.isSupported) return proxy.result as Boolean
    }
    for (tailNumber in tailNumbers) {
        // The check is an exact match on the decimal text. A negative number only matches ids
        // that equal its text, "-" sign included.
        if (songId == tailNumber.toString()) {
            return true
        }
    }
    return false
}
