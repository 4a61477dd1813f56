/*
 * Decides whether the light effect may run on this device. The view's own support check must pass,
 * and the lowercased device model must appear in neither a built-in list nor a list read from MMKV
 * storage. When the switch bit is set and the proxy hook reports support, its Boolean is returned
 * instead of this check.
 */
package com.tencent.qqmusiccar.v2.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.LightEffectView
import com.tencent.qqmusiccommon.SimpleMMKV

object LightEffectConfig {
    private val TAG = "LightEffectConfig"

    /**
     * Matched exactly against the lowercased model, so entries must be lowercase.
     */
    private val localBlackList = arrayListOf(
        "s311_ica",
        "sa8155_v35_b16",
    )
    private var serverBlackList = ""

    fun isSupportLightEffect(): Boolean {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[646].toInt().shr(
                3) and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 16372)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // The list is reloaded only while empty, so a non-empty list is kept for the object's
        // lifetime, and an empty stored value is re-read on every call.
        if (TextUtils.isEmpty(serverBlackList)) {
            serverBlackList = SimpleMMKV.mmkv
                .getString("light_effect_black_list", "").orEmpty()
            MLog.i(TAG, "serverBlackList:$serverBlackList")
        }
        val isSupported = LightEffectView.isLightEffectSupported()
        val model = DeviceInfoManager.model.lowercase()
        val isLocalBlack = localBlackList.contains(model)
        // This is a substring match: a model is blocked if its name appears anywhere in the stored
        // string, in any case.
        val isServerBlack = serverBlackList.contains(model, ignoreCase = true)
        val isSupport = isSupported && !isLocalBlack && !isServerBlack
        MLog.i(
            TAG,
            "isSupportLightEffect model:$model isSupport:$isSupport,isLocalBlack:$isLocalBlack,isServerBlack:$isServerBlack"
        )
        return isSupport
    }
}
