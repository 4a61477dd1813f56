/*
 * Controls an audio enhancement effect: it decides whether the user may turn it on, sends on/off
 * parameter bundles to the player service, and keeps a stored preference and an in-memory flag in
 * step. The stored preference records the user's choice, while excellentOpen records whether the
 * service last accepted a change; isExcellentQualityOn needs both to be true. Most paths go
 * through notifyExcellentQualitySdk2, which calls setResolutionEffect and then updates the flag
 * and the preference. A failed send sets needResetEffect, so handleServiceConnect can resend
 * lastRequestedOpen when the service reconnects. Many methods first test a bit in
 * SwordSwitches.switches6 and, when SwordProxy reports the call supported, return its result
 * instead of running their own body.
 */
package com.tencent.qqmusic.qplayer.core.supersound

import android.os.Build
import android.os.Bundle
import android.os.Handler
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.utils.Utils

object ExcellentQualityManager {
    private const val TAG = "ExcellentQualityManager"

    /**
     * Written from the IO coroutine started by checkUserStatus as well as from callers' threads,
     * so it is volatile. It becomes true only after setResolutionEffect(true) succeeds, and it is
     * cleared on a successful disable or on a service disconnect.
     */
    @Volatile
    private var excellentOpen = false
    private var callbackHandler: Handler? = null
    /**
     * The last state passed to notifyExcellentQualitySdk2. It is stored before the send is tried,
     * so handleServiceConnect can replay it.
     */
    private var lastRequestedOpen = false
    /**
     * Set after a failed send, or after a disconnect while enabled. Cleared by the next successful
     * send.
     */
    private var needResetEffect = false

    /**
     * True only when the VIP info reports profit type 1 as in trial; missing VIP info gives false.
     * openExcellentQuality2 uses this to skip its rights check.
     */
    private fun isVipTrying(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1255].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 66043)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return Global.getUserManager().getVipInfo()?.isProfitTrying(1) ?: false
    }


    /**
     * When the trial has expired and excellent is the preferred quality, this clears the stored
     * preference and the preferred quality. It does not touch excellentOpen or the service;
     * checkUserStatus reconciles those right after calling this.
     */
    private fun doWhenExpired() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1256].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 66051).isSupported) {
            return
        }
        if (isTrialExpired()) {
            if (QQPlayerPreferencesNew.isPreferQualityExcellent()) {
                QLog.info(TAG, "doWhenExpired, isExpired = true")
                QQPlayerPreferencesNew.setExcellentQualityOpen(false)
                QQPlayerPreferencesNew.clearPreferQuality()
            }
        }
    }

    /**
     * Needs both the stored preference and excellentOpen. A preference saved with prefOnly
     * therefore reads as off until the effect is actually sent.
     */
    @JvmStatic
    fun isExcellentQualityOn(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1248].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 65991)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return QQPlayerPreferencesNew.isExcellentQualityOpen() && excellentOpen
    }

    /**
     * 设置状态
     * @param isOpen 是否设置为开启
     * @return 设置状态是否成功
     */
    private fun notifyExcellentQualitySdk2(isOpen: Boolean): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1264].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(isOpen, this, 66115)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Unsupported devices return before lastRequestedOpen is updated, so a reconnect never
        // retries a request from them.
        if (isDeviceNotSupportExcellentQuality()) {
            MLog.d(TAG, "notifyExcellentQualitySdk(), device is x86 and not support excellent.")
            return false
        }
        QLog.info(TAG, "notifyExcellentQualitySdk $isOpen")
        lastRequestedOpen = isOpen
        val setSuccess = setResolutionEffect(isOpen)
        if (!setSuccess) {
            MLog.e(TAG, "notifyExcellentQualitySdk return false")
            if (!isOpen) {
                // 音效设置失败时仍保存关闭状态
                QQPlayerPreferencesNew.setExcellentQualityOpen(false)
            }
            // excellentOpen keeps its old value here. Setting the flag makes the next
            // handleServiceConnect(true) resend lastRequestedOpen.
            needResetEffect = true
            return false
        }
        needResetEffect = false

        // Only the preference write is guarded. excellentOpen is already set, so a throw there
        // returns false with the flag already changed.
        return try {
            excellentOpen = isOpen
            QQPlayerPreferencesNew.setExcellentQualityOpen(isOpen)
            MLog.d(TAG, "notifyExcellentQualitySdk(), saveAudioFxConfiguration finish, isOpen: $isOpen")
            true
        } catch (e: Throwable) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/supersound/ExcellentQualityManager", "notifyExcellentQualitySdk")
            QLog.errorThrowable(TAG, e)
            needResetEffect = true
            false
        }
    }

    /**
     * Maps a request to a result code. It returns 209 when AI quality resources are missing, and
     * then nothing is sent; otherwise 0 if the send succeeded, else 35. Example: resources ready
     * but the service is null, so setResolutionEffect returns false, which gives 35.
     */
    private fun resolveOpenResultCode(isOpen: Boolean): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1257].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(isOpen, this, 66059)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return when {
            // 资源准备就绪
            QualityFileManager.isReadyForAiQuality() -> {
                when (notifyExcellentQualitySdk2(isOpen)) {
                    true -> 0
                    else -> 35
                }
            }
            else -> 209
        }
    }

    /**
     * Sends the global-effect bundle and then the super-resolution bundle to the service through
     * playUrl with action 0. It returns false when the service is null or either call throws. If
     * only the second call throws, the first bundle has already been delivered.
     */
    private fun setResolutionEffect(isEnabled: Boolean): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1257].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(isEnabled, this, 66061)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val aiParams = Bundle().apply {
            putString("KEY_TFLITE_LIB_PATH", QualityFileManager.getSoCopyDir() + "libtensorflowlite_jni2.4.0.so")
            putString("KEY_AI_MODEL_RES_PATH", QualityFileManager.getFilePath("sq-file"))
            putString("KEY_AI_MODEL_HIRES_RES_PATH", QualityFileManager.getFilePath("hires-lite"))
            putString("KEY_IR441_File_PATH", QualityFileManager.getFilePath("hifi-441"))
            putString("KEY_IR96_File_PATH", QualityFileManager.getFilePath("hifi-96"))
            putInt("KEY_TARGET_QUALITEY", 1)

            // The RTF limit is read from remote config text. A missing config or unparsable text
            // falls back to 0.375. Example: "0.5" becomes 0.5f, and "abc" becomes 0.375f.
            val configRtf = CommonConfigManager.getConfig()?.excellentConfig?.getRtfMax()?.toFloatOrNull()
            putFloat("KEY_HIRES_RTF_MAX", configRtf ?: 0.375f)
            putInt("KEY_EXCELLENT_QUALITY_VERSION", 1)
            // Parsed the same way; a missing or unparsable value gives 1.
            val configVersion = CommonConfigManager.getConfig()?.excellentConfig?.getEffectValue()?.toFloatOrNull()
            putFloat("KEY_EXCELLENT_EFFECT_VALUE", configVersion ?: 1f)
            putBoolean("KEY_ENABLED", isEnabled)
        }
        val bgParams = Bundle().apply {
            putBoolean("KEY_CAR_PLAY_EXCELLENT_ENABLED", isEnabled)
            putString("KEY_EXCELLENT_AEP_PATH", QualityFileManager.getFilePath("excellent-type"))
        }

        return try {
            QQMusicServiceHelper.service?.let { sService ->
                val key1 = "sfx.module.supersound.GlobalEffectBuilder"
                val action1 = 0
                sService.playUrl(key1, action1, bgParams)
                val key2 = "sfx.module.supersound.superresolution"
                val action2 = 0
                sService.playUrl(key2, action2, aiParams)
                true
            } ?: false.also {
                MLog.i(TAG, "setResolutionEffect: failed  sService is null")
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/supersound/ExcellentQualityManager", "setResolutionEffect")
            MLog.e(TAG, "setResolutionEffect", e)
            false
        }
    }

    /**
     * Turns the effect off when the stored preference is on. closeExcellentQuality repeats this
     * check itself.
     */
    fun checkNeedCloseDowngrade() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1249].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 65995).isSupported) {
            return
        }
        if (QQPlayerPreferencesNew.isExcellentQualityOpen()) {
            closeExcellentQuality()
            MLog.i(TAG, "checkNeedCloseDowngradeToExcellent")
        }
    }

    /**
     * Acts only while the stored preference is off. It then opens for real (prefOnly false), and
     * the result code is only logged.
     */
    fun checkNeedDowngradeToExcellent(checkRights: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1248].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(checkRights, this, 65992).isSupported) {
            return
        }
        if (QQPlayerPreferencesNew.isExcellentQualityOpen()) return
        val ret = openExcellentQuality2(false, checkRights)
        MLog.i(TAG, "checkNeedDowngradeToExcellent, ret:$ret")
    }


    /**
     * Runs on an IO coroutine, so the caller does not wait. It first expires a lapsed trial, then
     * sends the stored preference to the service if it disagrees with excellentOpen and resources
     * are ready. Example: preference true and excellentOpen false after the service restarts leads
     * to notify(true). If resources are not ready, the mismatch stays until the next call.
     */
    fun checkUserStatus(hugeInfo: VipInfo?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1255].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(hugeInfo, this, 66045).isSupported) {
            return
        }
        AppScope.launchIO {
            QLog.info(
                TAG,
                "doOnUserLogin, superVip: ${hugeInfo?.hugeVipFlag}, triedInfo: ${hugeInfo?.getProfitInfoByType(1)}"
            )
            doWhenExpired()
            var needOpen: Boolean = QQPlayerPreferencesNew.isExcellentQualityOpen()
            if (needOpen != excellentOpen) {
                QLog.info(TAG, "doOnUserLogin, need open sdk: $needOpen")
                if (QualityFileManager.isReadyForAiQuality()) {
                    if (needOpen && !excellentOpen) {
                        notifyExcellentQualitySdk2(true)
                    } else if (!needOpen && excellentOpen) {
                        notifyExcellentQualitySdk2(false)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the stored preference is off, even if excellentOpen was set by
     * openExcellentMode.
     */
    fun closeExcellentQuality() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1253].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 66032).isSupported) {
            return
        }
        if (!QQPlayerPreferencesNew.isExcellentQualityOpen()) return
        notifyExcellentQualitySdk2(false)
    }

    /**
     * On connect, it resends the last request only when a send failed earlier or the service
     * dropped while enabled. On disconnect it clears excellentOpen, so isExcellentQualityOn reads
     * off until a resend succeeds; needResetEffect is raised only if the last request was an
     * enable.
     */
    fun handleServiceConnect(isConnected: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1268].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(isConnected, this, 66146).isSupported) {
            return
        }
        if (isConnected) {
            if (needResetEffect) {
                MLog.i(TAG, "handleServiceConnect resetEffect")
                notifyExcellentQualitySdk2(lastRequestedOpen)
            }
        } else {
            if (lastRequestedOpen) {
                MLog.i(TAG, "handleServiceConnect disConnect needResetEffect = true")
                needResetEffect = true
            }
            excellentOpen = false
        }
    }

    /**
     * True for a process that is not 64-bit. Otherwise it is true only when the first listed ABI
     * contains "x86". Example: "arm64-v8a" gives false, and "x86_64" gives true.
     */
    fun isDeviceNotSupportExcellentQuality(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1268].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 66149)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (!isArm64Device()) {
            MLog.w(TAG, "isDeviceNotSupportExcellentQuality not arm64 device. return false")
            return true
        }

        // An empty ABI array makes firstOrNull null, which gives false.
        return Build.SUPPORTED_ABIS?.firstOrNull()?.let { it.contains("x86") } ?: false
    }

    /**
     * 试听已过期
     */
    fun isTrialExpired(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1256].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 66054)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Not expired when the rights check for quality 14 returns 0, or when the profit type 1
        // trial is active. Missing VIP info together with a nonzero code counts as expired.
        if (SongQualityManager.getQualityErrorCode(14) == 0) {
            return false
        } else if (Global.getUserManager().getVipInfo()?.isProfitTrying(1) == true) {
            return false
        }
        return true
    }

    /**
     * Drops pending handler messages, then sends a disable through resolveOpenResultCode. When
     * resources are ready and the device is supported, the stored preference ends up false whether
     * or not the send succeeds.
     */
    fun release() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1248].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 65990).isSupported) {
            return
        }
        callbackHandler?.removeCallbacksAndMessages(null)
        resolveOpenResultCode(isOpen = false)
    }

    /**
     * With checkRights on and no active trial, a nonzero code from getQualityErrorCode(14) is
     * returned unchanged, and nothing is stored or sent. Past that check, prefOnly only stores the
     * preference and leaves excellentOpen alone; otherwise the effect is sent. The method returns
     * 0 even if that send fails.
     */
    fun openExcellentQuality2(prefOnly: Boolean, checkRights: Boolean = true): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1249].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(prefOnly, checkRights), this, 65999)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (checkRights && !isVipTrying()) {
            //非试听，正常鉴权逻辑
            val ret = SongQualityManager.getQualityErrorCode(14)
            if (ret != 0) {
                QLog.debug(TAG, "openExcellentQuality, user has no rights!:$ret")
                return ret
            }
        }
        if (prefOnly) {
            QQPlayerPreferencesNew.setExcellentQualityOpen(true)
            MLog.d(TAG, "openExcellentQuality(), setExcellentQualityOpen true")
        } else {
            notifyExcellentQualitySdk2(true)
        }
        return 0
    }

    /**
     * The result comes from Utils.is64BitProcess. isDeviceNotSupportExcellentQuality rules out x86
     * separately.
     */
    fun isArm64Device(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1269].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 66154)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return Utils.is64BitProcess()
    }

    // Names the player manager, the quality manager and the effect proxy call.
    private var openLimit = false

    /**
     * Checks only device support and resource readiness, not user rights or the trial state.
     */
    val isAvailable: Boolean
        get() = !isDeviceNotSupportExcellentQuality() && QualityFileManager.isReadyForAiQuality()

    /**
     * Gives the same answer as isDeviceNotSupportExcellentQuality, including its proxy path;
     * isX86NotSupported below does too.
     */
    fun isUnsupported(): Boolean = isDeviceNotSupportExcellentQuality()

    fun isX86NotSupported(): Boolean = isDeviceNotSupportExcellentQuality()

    /**
     * Reads only the in-memory flag. isExcellentQualityEnabled also requires the stored
     * preference.
     */
    fun isEnabled(): Boolean = excellentOpen

    fun isExcellentQualityEnabled(): Boolean = isExcellentQualityOn()

    fun isExcellentQualityOpen(): Boolean = isExcellentQualityOn()

    fun onServiceStateChanged(isConnected: Boolean) = handleServiceConnect(isConnected)

    fun refreshState(vipInfo: VipInfo?) = checkUserStatus(vipInfo)

    /**
     * closeExcellentQuality may do nothing, for example when the device is unsupported. The
     * explicit write still leaves the stored preference false.
     */
    fun resetState() {
        closeExcellentQuality()
        QQPlayerPreferencesNew.setExcellentQualityOpen(false)
    }

    fun openExcellentQuality(prefOnly: Boolean, checkRights: Boolean): Int = openExcellentQuality2(prefOnly, checkRights)

    fun tryExcellentQuality(callback: PlayCallback?) = tryExcellentQuality2(callback)

    /** Check when excellent quality is chosen as preferred quality: 209 while resources are missing. */
    fun checkExcellentQuality(prefOnly: Boolean): Int =
        if (!QualityFileManager.isReadyForAiQuality()) 209 else openExcellentQuality2(prefOnly, checkRights = false)

    /** The current song is not paid. */
    fun setOpenLimit(limit: Boolean) {
        openLimit = limit
    }

    /** Applies the effect for the current song only; the stored choice is left as it is. */
    fun openExcellentMode(prefOnly: Boolean, limit: Boolean) {
        // Unlike notifyExcellentQualitySdk2, this leaves lastRequestedOpen and needResetEffect
        // alone. A later disconnect therefore does not queue a resend of this enable.
        openLimit = limit
        if (!prefOnly && !excellentOpen && !isDeviceNotSupportExcellentQuality() && setResolutionEffect(true)) {
            excellentOpen = true
        }
    }

    fun closeExcellentMode() {
        // If the disable fails, excellentOpen stays true.
        if (excellentOpen && setResolutionEffect(false)) {
            excellentOpen = false
        }
    }

    /**
     * 尝试打开音效功能，内部会根据试听情况请求接口试听
     */
    @Throws(NoImplFoundException::class)
    fun tryExcellentQuality2(callback: PlayCallback?) {
        // Failure codes are 207 for an unsupported device, 210 for missing VIP info, 211 for a
        // trial already used and expired, or the server's code when the trial request fails.
        // Success paths store only the preference (prefOnly = true); they do not send the effect.
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1254].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(callback, this, 66034).isSupported) {
            return
        }
        if (isDeviceNotSupportExcellentQuality()) {
            MLog.d(TAG, "tryExcellentQuality(), device is x86 and not support excellent.")
            callback?.onFailure(207)
            return
        }
        val profit = Global.getUserManager().getVipInfo()
        if (profit == null) {
            callback?.onFailure(210)
            return
        }
        if (!profit.isExcellentQualityTried()) {
            QLog.debug(TAG, "tryExcellentQuality, not tried before, start request...")
            // Requests a profit type 1 trial. The callback result depends on the rights check in
            // openExcellentQuality2, which runs with checkRights at its default of true.
            Global.getOpenApi().trySuperQuality(1, null) { response ->
                if (response.isSuccess) {
                    val ret = openExcellentQuality2(prefOnly = true)
                    if (ret == 0) {
                        callback?.onSuccess()
                    } else {
                        callback?.onFailure(ret)
                    }
                } else {
                    callback?.onFailure(response.ret, response.errorMsg)
                }
            }
        } else if (!profit.isExcellentQualityTrying()) {
            // timeout
            callback?.onFailure(211, "该用户已试听过，且试听已到期")
        } else {
            QLog.debug(TAG, "tryExcellentQuality, user is trying and still have time.")
            // A code other than 0 here comes from the rights check in openExcellentQuality2 and is
            // passed to onFailure unchanged.
            val ret = openExcellentQuality2(prefOnly = true)
            if (ret == 0) {
                callback?.onSuccess()
            } else {
                callback?.onFailure(ret)
            }
        }
    }

}
