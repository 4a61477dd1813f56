/*
 * Supplies FireEye XPM settings built from a JSON object: two sample rates and a count of modes
 * per sample. When QQMusicSDKConfig.isQQMusicPresent() is true, XPM is enabled, open and stack
 * sampled, and the mask holds all five mode bits. Otherwise isEnabled and isOpenSampled are false,
 * and the mask and stack sampling come from random draws against the configured rates.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.xpm.XpmConfig
import org.json.JSONObject

class FireEyeXpmConfig(xpmConfig: JSONObject) : XpmConfig() {
    private val stackSampleRate = xpmConfig.optDouble("xpm_stack_sample", 0.0).toFloat()
    private val openSampleRate = xpmConfig.optDouble("xpm_open_sample", 0.0).toFloat()
    /**
     * Missing keys give rates of 0 and a count of 2; a rate of 0 never hits, because each draw is
     * at least 0.
     */
    private val modeSampleCount = xpmConfig.optInt("xpm_mode_sample_n", 2)

    override fun getSampleMask(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1285].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43887)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val xpmModes = intArrayOf(1, 2, 4, 8, 16)
        if (QQMusicSDKConfig.isQQMusicPresent()) {
            // The five modes are distinct single bits, so OR-ing them all gives 31.
            return xpmModes.reduce { acc, mode -> acc or mode }
        }
        // Otherwise combine a random pick of modeSampleCount modes, if the open sample hits
        if ((0..100).random() / 100f < openSampleRate && modeSampleCount > 0) {
            // Shuffling indices 0..4 and taking n gives n distinct modes; for example, indices 3
            // and 0 give 8 or 1 = 9, and a count above 5 takes all five.
            val samples = (0..4).shuffled().take(modeSampleCount).map { xpmModes[it] }
            return samples.reduce { acc, mode -> acc or mode }
        }
        return 0
    }

    override fun isEnabled(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1285].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43886)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return QQMusicSDKConfig.isQQMusicPresent()
    }

    override fun isOpenSampled(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1284].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43877)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return QQMusicSDKConfig.isQQMusicPresent()
    }

    override fun isStackSampled(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1284].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43878)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // && binds tighter than ||, so QQMusic presence alone makes this true; otherwise it needs
        // a nonzero mask from a fresh getSampleMask draw plus a separate draw below
        // stackSampleRate.
        return getSampleMask() > 0 && stackSampleRate > 0 && (0..100).random() / 100f < stackSampleRate || QQMusicSDKConfig.isQQMusicPresent()
    }
}
