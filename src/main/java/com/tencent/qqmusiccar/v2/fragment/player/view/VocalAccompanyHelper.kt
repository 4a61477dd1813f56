/*
 * Keeps the player's pitch key, playback speed and a volume value as singleton state, and turns
 * SDK vocal values into display labels. The setters always push a key or speed to the player but
 * remember it only when retain is true. getPlayKey and getPlaySpeed therefore report the last
 * retained value, which may differ from what the player is using. toPercent and getVocalLabel work
 * as a pair: an SDK vocal value is first scaled onto 0..100 and then named.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.VocalPercent
import com.tencent.qqmusic.qplayer.core.playspeed.PlaySpeed
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object VocalAccompanyHelper {

    private var playKey = 0

    /**
     * Starts at 90; because it is internal, module code can also assign it directly without going
     * through setVolume.
     */
    internal var volume = 90

    private var playSpeed = 1.0f

    fun getPlaySpeed(): Float {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[974].toInt() shr 6 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(null, this, 7799)
            if (proxyResult1.isSupported) {
                return proxyResult1.result as Float
            }
        }
        return playSpeed
    }

    fun getPlayKey(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[974].toInt() shr 7 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(null, this, 7800)
            if (proxyResult1.isSupported) {
                return proxyResult1.result as Int
            }
        }
        return playKey
    }

    fun getVolume(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[974].toInt() shr 4 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(null, this, 7797)
            if (proxyResult1.isSupported) {
                return proxyResult1.result as Int
            }
        }
        return volume
    }

    fun setVolume(value: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[974].toInt() shr 5 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(value, this, 7798)
            if (proxyResult1.isSupported) {
                return
            }
        }
        // Only the stored value changes; no SDK call is made here.
        volume = value
    }

    /**
     * With the default max of 100, half is 50: 50 gives the original-sound label, 100 gives
     * accompaniment and 0 gives vocals; the pinyin flag swaps the Chinese words for their pinyin.
     */
    fun getVocalLabel(value: Int, max: Int = 100, pinyin: Boolean = false): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[975].toInt() shr 3 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value, max, pinyin), this, 7804)
            if (proxyResult1.isSupported) {
                return proxyResult1.result as String
            }
        }
        val half = max / 2
        // Exact matches are checked before the ranges, so 0, half and max get bare labels without
        // a percentage.
        if (value == half) {
            return if (pinyin) "yuansheng" else "原声"
        }
        if (value == max) {
            return if (pinyin) "banzou" else "伴奏"
        }
        if (value == 0) {
            return if (pinyin) "rensheng" else "人声"
        }
        // For example, 30 gives accompaniment plus 60%.
        if (value < half) {
            return (if (pinyin) "banzou" else "伴奏") + (value * 2) + "%"
        }
        // For example, 70 gives 200 - 140 = 60, so vocals plus 60%.
        val percent = 200 - (value * 2)
        return (if (pinyin) "rensheng" else "人声") + percent + "%"
    }

    // Maps the SDK's vocal value onto 0..100.
    fun toPercent(value: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[975].toInt() shr 4 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(value, this, 7805)
            if (proxyResult1.isSupported) {
                return proxyResult1.result as Int
            }
        }
        val companion = VocalPercent.Companion
        // Values at or above hundredSixty clamp to 100 and at or below zero to 0; between them the
        // value is scaled against hundredSixty and rounded, so half of hundredSixty.value gives
        // 50.
        if (value >= companion.hundredSixty.value) {
            return 100
        }
        if (value <= companion.zero.value) {
            return 0
        }
        return Math.round((value * 100.0f) / companion.hundredSixty.value)
    }

    fun getCurrentVocalLabel(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[975].toInt() shr 5 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(null, this, 7806)
            if (proxyResult1.isSupported) {
                return proxyResult1.result as String
            }
        }
        val vocalAccompanyApi = OpenApiSDK.getVocalAccompanyApi()
        // The percentage is labelled against the default max of 100, using the pinyin words.
        return getVocalLabel(toPercent(vocalAccompanyApi.getVocalPercent().value), pinyin = true)
    }

    fun reset() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[975].toInt() and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(null, this, 7801)
            if (proxyResult1.isSupported) {
                return
            }
        }
        // Both calls pass retain as true, so the player goes back to speed 1.0 and key 0 and the
        // stored copies match.
        setPlaySpeed(1.0f, true)
        setPlayKey(0, true)
    }

    fun setPlayKey(value: Int, retain: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[975].toInt() shr 2 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value, retain), this, 7803)
            if (proxyResult1.isSupported) {
                return
            }
        }
        // With retain false the player still receives value, but getPlayKey keeps returning the
        // previously retained key.
        if (retain) {
            playKey = value
        }
        OpenApiSDK.getPlayerApi().setPlayKey(value)
    }

    fun setPlaySpeed(value: Float, retain: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[975].toInt() shr 1 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value, retain), this, 7802)
            if (proxyResult1.isSupported) {
                return
            }
        }
        // With retain false the speed is applied through PlaySpeed, but getPlaySpeed keeps
        // reporting the last retained speed.
        if (retain) {
            playSpeed = value
        }
        PlaySpeed.instance.setPlaySpeedWithoutMMKV(value)
    }
}
