/*
 * Supplies the player's colors from the current skin resources rather than from artwork. The four
 * colors are read once when the view model is built. They are exposed both through the
 * IPlayerMagicColorViewModel getters and as a MagicColor map inside a LiveData. Each read first
 * lets SwordProxy supply the value.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerMagicColorViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class FixPlayerMagicColorViewModel : MusicBaseViewModel(), IPlayerMagicColorViewModel {

    @Suppress("UNCHECKED_CAST")
    override val magicColor: LiveData<MagicColor>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[903].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7226)
            if (result.isSupported) {
                return result.result as LiveData<MagicColor>
            }
        }
        val data = MutableLiveData<MagicColor>()
        // KEY_PROGRESSBAR_COLOR here is the key APKMagicColor reads for its progress bar color;
        // all four values are the ones fixed at construction.
        data.value = (
            MagicColor(
                mapOf(
                    "KEY_BACKGROUND_COLOR" to backgroundColor,
                    "KEY_HIGHLIGHT_COLOR" to highlightColor,
                    "KEY_FOREGROUND_COLOR" to foregroundColor,
                    "KEY_PROGRESSBAR_COLOR" to progressBarColor
                )
            )
        )
        return data
    }

    /**
     * The interface getters delegate to the properties, so the SwordProxy check runs on either
     * path.
     */
    override fun getBackgroundColor(): Int = backgroundColor

    /**
     * The JVM name avoids a clash between this property's default getter getBackgroundColor and
     * the interface override above. The value is read from the skin once, so a later skin change
     * is not picked up by this instance.
     */
    @get:JvmName("skinBackgroundColor")
    val backgroundColor: Int = SkinCompatResources.getColor(R.color.skin_player_background_color)
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[902].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 7222)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    override fun getForegroundColor(): Int = foregroundColor

    @get:JvmName("skinForegroundColor")
    val foregroundColor: Int = SkinCompatResources.getColor(R.color.c3)
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[902].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 7223)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    override fun getHighlightColor(): Int = highlightColor

    @get:JvmName("skinHighlightColor")
    val highlightColor: Int = SkinCompatResources.getColor(R.color.skin_player_highlight_color)
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[902].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 7224)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    override fun getProgressBarColor(): Int = progressBarColor

    @get:JvmName("skinProgressBarColor")
    val progressBarColor: Int = SkinCompatResources.getColor(R.color.skin_player_progressbar_color)
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[903].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 7225)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
}
