/*
 * Extends MagicColor with progress bar colors taken from its color map, each falling back to a
 * color derived from the base palette when its key is missing.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.Util4Common

class APKMagicColor(
    color: Map<String, Int>
) : MagicColor(color) {

    private val colors: Map<String, Int> = color

    /**
     * Read at construction, after MagicColor has set up colorMap and its colors; a missing key
     * gives highlightColor.
     */
    private val progressBarColor2 = colorMap["KEY_PROGRESSBAR_COLOR"] ?: highlightColor
    /**
     * Missing keys fall back to foregroundColor with alpha factors of 0.2 for the background and
     * 0.3 for the buffer.
     */
    private val progressBarBgColor2 = colorMap["KEY_PROGRESSBAR_BG_COLOR"]
        ?: Util4Common.colorWithAlphaFactor(0.2, foregroundColor)
    private val progressBarBufferColor2 = colorMap["KEY_PROGRESSBAR_BUFFER_COLOR"]
        ?: Util4Common.colorWithAlphaFactor(0.3, foregroundColor)

    override val progressBarColor: Int
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[951].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7616)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return progressBarColor2
    }
}
