/*
 * Holds a player theme as a map from string keys to color ints, and exposes named colors read from
 * that map once at construction, each falling back to Color.WHITE when its key is missing. Every
 * public getter, and toString, first tests one bit of a byte in SwordSwitches.switches6. When that
 * bit is set and SwordProxy.proxyOneArg reports isSupported, the proxy's result is returned
 * instead of the stored value. Nothing is changed after construction.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.Color
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class MagicColor(
    colorMap: Map<String, Int> = emptyMap()
) {
    /**
     * Returned as stored unless intercepted. The color fields below are computed from the
     * constructor parameter of the same name, so an intercepted value here never reaches them.
     */
    val colorMap: Map<String, Int> = colorMap
        get() {
            val switchSword = SwordSwitches.switches6
            if (switchSword != null && (switchSword[85].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56684)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Map<String, Int>
                }
            }
            return field
        }

    /**
     * In this initializer Kotlin resolves colorMap to the constructor parameter. Example: a map
     * holding only KEY_BACKGROUND_COLOR to 0xFF000000 gives black here, while every other color
     * field becomes Color.WHITE.
     */
    val backgroundColor = colorMap["KEY_BACKGROUND_COLOR"] ?: Color.WHITE
        get() {
            val switchSword = SwordSwitches.switches6
            // Bit 3 of switches6[85] gates colorMap, and bits 4 to 7 gate the next four colors.
            // The remaining getters use bits of switches6[86], so each getter is switched on its
            // own.
            if (switchSword != null && (switchSword[85].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56685)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    val backgroundColor2 = colorMap["KEY_BACKGROUND_COLOR2"] ?: Color.WHITE
        get() {
            val switchSword = SwordSwitches.switches6
            if (switchSword != null && (switchSword[85].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56686)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    val highlightColor = colorMap["KEY_HIGHLIGHT_COLOR"] ?: Color.WHITE
        get() {
            val switchSword = SwordSwitches.switches6
            if (switchSword != null && (switchSword[85].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56687)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    val foregroundColor = colorMap["KEY_FOREGROUND_COLOR"] ?: Color.WHITE
        get() {
            val switchSword = SwordSwitches.switches6
            if (switchSword != null && (switchSword[85].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56688)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    /**
     * This is open, so a subclass override replaces this whole getter, including its interception
     * check.
     */
    open val progressBarColor = colorMap["KEY_PROGRESSBAR_COLOR"] ?: Color.WHITE
        get() {
            val switchSword = SwordSwitches.switches6
            if (switchSword != null && (switchSword[86].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56689)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    /**
     * Unlike the public colors, this field and the next two have no getter hook. They keep the map
     * value, or Color.WHITE when the key is missing.
     */
    private val progressBarBgColor = colorMap["KEY_PROGRESSBAR_BG_COLOR"] ?: Color.WHITE

    private val progressBarBufferColor = colorMap["KEY_PROGRESSBAR_BUFFER_COLOR"] ?: Color.WHITE

    private val fillBackground = colorMap["KEY_FILL_BACKGROUND"] ?: Color.WHITE

    val playBtnBgColor = colorMap["KEY_PLAY_BTN_BG_COLOR"] ?: Color.WHITE
        get() {
            val switchSword = SwordSwitches.switches6
            if (switchSword != null && (switchSword[86].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56693)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    val playBtnIconColor = colorMap["KEY_PLAY_BTN_ICON_COLOR"] ?: Color.WHITE
        get() {
            val switchSword = SwordSwitches.switches6
            if (switchSword != null && (switchSword[86].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56694)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    /**
     * Prints only the map (passed in or intercepted), not the resolved colors, so keys that fell
     * back to the default do not appear. An empty map prints {}.
     */
    override fun toString(): String {
        val switchSword = SwordSwitches.switches6
        if (switchSword != null && (switchSword[86].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56695)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return colorMap.toString()
    }

    companion object
}
