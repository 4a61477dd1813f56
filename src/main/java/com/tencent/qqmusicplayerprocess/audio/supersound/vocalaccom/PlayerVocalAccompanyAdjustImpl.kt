/*
 * Controls the vocal/accompaniment balance effect from the player process by sending Bundles to
 * the player service under the "sfx.module.supersound.VocalAccom" module id, and by reading the
 * enabled state back through getExtraBundle. Callers reach one shared instance through
 * getInstance. Both setters return false instead of throwing when the service is missing or fails.
 * The scale helpers map a scale value, with 80 as midpoint and 160 as top, to gain ratios and step
 * indexes. Each member first checks a bit in SwordSwitches.switches5, and when SwordProxy reports
 * the call supported it returns the proxied result instead of running the body.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.MusicProcess
import java.util.concurrent.atomic.AtomicBoolean

class PlayerVocalAccompanyAdjustImpl {
    /**
     * Written only by setPendingDisable and read only by isDisablePending; the AtomicBoolean lets
     * different threads set and read it without locking.
     */
    private val pendingDisable = AtomicBoolean(false)

    /**
     * Top of the scale range, 160 unless proxied; calcHighScaleRatio reaches 0 here.
     */
    private val maxScale: Int
        get() {
            val swordSwitches = SwordSwitches.switches5;
            if (swordSwitches != null && ((swordSwitches[1309].toInt() shr 6 and 1) > 0)) {
                val invokeResult = SwordProxy.proxyOneArg(null, this, 55279);
                if (invokeResult.isSupported) return invokeResult.result as Int;
            }
            return 160;
        }

    /**
     * Midpoint of the scale, 80 unless proxied; both ratio functions return 1.0 at this value.
     */
    private val midScale: Int
        get() {
            val swordSwitches = SwordSwitches.switches5;
            if (swordSwitches != null && ((swordSwitches[1309].toInt() shr 7 and 1) > 0)) {
                val invokeResult = SwordProxy.proxyOneArg(null, this, 55280);
                if (invokeResult.isSupported) return invokeResult.result as Int;
            }
            return 80;
        }

    val isVocalAccompanyOpened: Boolean
        get() {
            val swordSwitches = SwordSwitches.switches5;
            if (swordSwitches != null && ((swordSwitches[1310].toInt() and 1) > 0)) {
                val invokeResult = SwordProxy.proxyOneArg(null, this, 55281);
                if (invokeResult.isSupported) return invokeResult.result as Boolean;
            }
            // A null service, a null bundle or a missing key all give false, and any exception is
            // logged and also gives false.
            return try {
                MusicProcess.getPlayerService()?.getExtraBundle("sfx.module.supersound.VocalAccom", 0)?.getBoolean("KEY_VOCAL_ACCOM_ENABLED", false) ?: false
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/supersound/vocalaccom/PlayerVocalAccompanyAdjustImpl", "isVocalAccompanyOpened")
                MLog.e("IPlayerVocalAccompanyAdjustInterface", "isVocalAccompanyOpened error = ".plus(e.message))
                false
            }
        }

    fun calcLowScaleRatio(value: Int): Float {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1317].toInt() shr 7 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(value, this, 55344);
            if (invokeResult.isSupported) return invokeResult.result as Float;
        }
        // Rises linearly below the midpoint: 40 gives 40/80 = 0.5, 0 gives 0.0, and 80 or more
        // gives 1.0; a negative input gives a negative ratio.
        return if (value < midScale) value * 1.0f / midScale else 1.0f
    }

    fun toStepIndex(value: Int): Int {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1317].toInt() shr 5 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(value, this, 55342);
            if (invokeResult.isSupported) return invokeResult.result as Int;
        }
        // Integer division truncates, so 0..19 map to 0, 80 maps to 4 and 160 maps to 8.
        return value / 20
    }

    fun calcHighScaleRatio(value: Int): Float {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1317].toInt() shr 6 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(value, this, 55343);
            if (invokeResult.isSupported) return invokeResult.result as Float;
        }
        // Falls linearly above the midpoint to 0 at maxScale: 120 gives (160-120)/(160-80) = 0.5;
        // inputs above 160 give a negative ratio.
        return if (value > midScale) (maxScale - value) * 1.0f / (maxScale - midScale) else 1.0f
    }

    fun isDisablePending(): Boolean {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1318].toInt() shr 5 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(null, this, 55350);
            if (invokeResult.isSupported) return invokeResult.result as Boolean;
        }
        return pendingDisable.get();
    }

    /**
     * @description 调节人声伴奏比例
     */
    fun setVocalAccompanyVocalScale(vocalAccompanyPercent: Int): Boolean {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1314].toInt() shr 3 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(vocalAccompanyPercent, this, 55316);
            if (invokeResult.isSupported) return invokeResult.result as Boolean;
        }
        // The bundle carries only KEY_VOCAL_SCALE, so this call sends no enabled flag.
        val bundle = Bundle().apply { putInt("KEY_VOCAL_SCALE", vocalAccompanyPercent) }
        return try {
            MusicProcess.getPlayerService()?.playUrl("sfx.module.supersound.VocalAccom", 0, bundle)
                ?: run {
                    MLog.e("IPlayerVocalAccompanyAdjustInterface", "setVocalAccompanyVocalScale error playEnv is null")
                    // This return is non-local and exits setVocalAccompanyVocalScale itself, so
                    // the trailing true is skipped when the service or the playUrl result is null.
                    return false
                }
            true
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/supersound/vocalaccom/PlayerVocalAccompanyAdjustImpl", "setVocalAccompanyVocalScale")
            MLog.e("IPlayerVocalAccompanyAdjustInterface", "setVocalAccompanyVocalScale error = ".plus(e.message))
            false
        }
    }

    /**
     * @param vocalScale
     * @description 打开/关闭人声伴奏比例，并且可以设置人声伴奏本身的比例
     */
    fun setVocalAccompanyStatus(enabled: Boolean, vocalScale: Int? = null): Boolean {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1312].toInt() shr 7 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyMoreArgs(arrayOf(enabled, vocalScale), this, 55304);
            if (invokeResult.isSupported) return invokeResult.result as Boolean;
        }
        var bundle: Bundle
        // A null vocalScale leaves the key out: setVocalAccompanyStatus(true) sends only
        // KEY_VOCAL_ACCOM_ENABLED=true, while setVocalAccompanyStatus(true, 120) also sends
        // KEY_VOCAL_SCALE=120.
        bundle = Bundle().apply {
            putBoolean("KEY_VOCAL_ACCOM_ENABLED", enabled)
            vocalScale?.let { putInt("KEY_VOCAL_SCALE", it) }
        }
        return try {
            MusicProcess.getPlayerService()?.playUrl("sfx.module.supersound.VocalAccom", 0, bundle)
                ?: run {
                    MLog.e("IPlayerVocalAccompanyAdjustInterface", "setVocalAccompanyStatus error playEnv is null")
                    // Non-local return, as in setVocalAccompanyVocalScale, so a null service
                    // yields false rather than true.
                    return false
                }
            true
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/supersound/vocalaccom/PlayerVocalAccompanyAdjustImpl", "setVocalAccompanyStatus")
            MLog.e("IPlayerVocalAccompanyAdjustInterface", "setVocalAccompanyStatus error = ".plus(e.message))
            false
        }
    }

    fun setPendingDisable(disable: Boolean) {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1318].toInt() and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(disable, this, 55345);
            if (invokeResult.isSupported) return;
        }
        MLog.i("IPlayerVocalAccompanyAdjustInterface", "setPendingDisable disable = ".plus(disable));
        // Only stores the flag; reading it back goes through isDisablePending.
        pendingDisable.set(disable);
    }

    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first calls share one instance; the proxy check runs
         * only once, inside that first initialization.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val swordSwitches = SwordSwitches.switches5;
            if (swordSwitches != null && ((swordSwitches[1309].toInt() shr 3 and 1) > 0)) {
                val invokeResult = SwordProxy.proxyOneArg(null, this, 55276);
                if (invokeResult.isSupported) return@lazy invokeResult.result as PlayerVocalAccompanyAdjustImpl;
            }
            PlayerVocalAccompanyAdjustImpl();
        }

        fun getInstance(): PlayerVocalAccompanyAdjustImpl {
            val swordSwitches = SwordSwitches.switches5;
            if (swordSwitches != null && ((swordSwitches[1309].toInt() shr 4 and 1) > 0)) {
                val invokeResult = SwordProxy.proxyOneArg(null, this, 55277);
                if (invokeResult.isSupported) return invokeResult.result as PlayerVocalAccompanyAdjustImpl;
            }
            return instanceLazy.value;
        }
    }
}
