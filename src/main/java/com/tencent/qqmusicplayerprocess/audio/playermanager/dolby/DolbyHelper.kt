/*
 * Decides once per app version whether Dolby decoding can be used and keeps the answer in
 * TvPreferences and in memory. checkDolbySupportValue computes and stores the value, then invokes
 * every registered callback. isSupportDolbyAC4ImsDecoder answers from memory and loads the stored
 * value on its first call. canUseDolby and applyDolbyConfig both pass the user's AC3 preference to
 * DolbyProxyHelper.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.dolby

import android.annotation.TargetApi
import android.os.Build
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.core.player.proxy.DolbyProxyHelper
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import java.util.WeakHashMap

object DolbyHelper {

    private const val TAG = "DolbyHelper"
    private const val KEY_LAST_CHECK_DOLBY_VERSION = "KEY_LAST_CHECK_DOLBY_VERSION"
    private const val KEY_IS_SUPPORT_DECODE_DOLBY_VALUE = "KEY_IS_SUPPORT_DECODE_DOLBY_VALUE"

    /**
     * The keys are held weakly, so a lambda with no other strong reference can be dropped before
     * it is ever invoked. The Int value is unused, and registering the same lambda twice keeps one
     * entry.
     */
    private val callbacks = WeakHashMap<() -> Unit, Int>()

    // -1: not read yet, 0: not supported, 1: supported
    private var supportDolbyValue: Int = -1

    // Checks the Dolby decode support once per app version and notifies the registered callbacks.
    @JvmStatic
    fun checkDolbySupportValue() {
        val lastCheckVersion = TvPreferences.getInstance().getIntWithDefault(
            KEY_LAST_CHECK_DOLBY_VERSION,
            -1
        )
        // With the default of -1, the first launch always runs the check. Example: a stored 100
        // with current version 100 skips, while current version 101 checks again.
        if (QQMusicConfig.versionCode <= lastCheckVersion) {
            MLog.i(TAG, "[checkDolbySupportValue] has checked in this version($lastCheckVersion), return.")
            callbacks.keys.forEach {
                it.invoke()
            }
            return
        }
        MLog.i(TAG, "[checkDolbySupportValue] not check in this version($lastCheckVersion), check now")
        // Setting the field here means later isSupportDolbyAC4ImsDecoder calls return the fresh
        // result without reading preferences.
        supportDolbyValue = if (isAppSupport() && DolbyProxyHelper.isDolbySupported()) 1 else 0
        // The value is stored before the version marker. If the process dies between the two
        // writes, the next launch checks again.
        TvPreferences.getInstance().putIntValue(KEY_IS_SUPPORT_DECODE_DOLBY_VALUE, supportDolbyValue)
        TvPreferences.getInstance()
            .putIntValue(KEY_LAST_CHECK_DOLBY_VERSION, QQMusicConfig.versionCode)
        callbacks.keys.forEach {
            it.invoke()
        }
        MLog.i(
            TAG,
            "[checkDolbySupportValue] value: ${DolbyProxyHelper.isDolbySupported()}, value: ${supportDolbyValue > 0}, isAppSupport: ${isAppSupport()}"
        )
    }

    @JvmStatic
    fun applyDolbyConfig() {
        // The first argument is the user's AC3 preference, the same flag canUseDolby passes.
        DolbyProxyHelper.configureDolby(MusicPreferences.getInstance().isUseDolbyAc3, true)
    }

    @JvmStatic
    fun isAppSupport(): Boolean {
        return UniteConfig.instance.isDolbyEnabled()
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.M)
    fun canUseDolby(filepath: String?): Boolean {
        return DolbyProxyHelper.isDolbyFile(
            filepath,
            MusicPreferences.getInstance().isUseDolbyAc3
        )
    }

    @JvmStatic
    fun isSupportDolbyAC4ImsDecoder(): Boolean {
        // If nothing was ever stored, the field stays -1, so preferences are read again on each
        // call and the method returns false.
        if (supportDolbyValue < 0) {
            MLog.i(TAG, "[isSupportDolbyAC4ImsDecoder] sSupportDolbyValue < 0, read from sp")
            supportDolbyValue = TvPreferences.getInstance().getIntWithDefault(
                KEY_IS_SUPPORT_DECODE_DOLBY_VALUE,
                -1
            )
            MLog.i(TAG, "[isSupportDolbyAC4ImsDecoder] sSupportDolbyValue = $supportDolbyValue")
        }
        return supportDolbyValue > 0
    }

    fun addCallback(callback: () -> Unit) {
        callbacks[callback] = 1
    }
}
