/*
 * Routes `VoyageImpl` events to the bound widget. A mask colour change sets the shader colour from
 * the `TimeColors` font colour and resets the lyric texture. A lyric change resends the show-lyric
 * flag, and a day-mode change goes to the content view. Other events are ignored.
 */
package com.tencent.qqmusic.openapisdk.voyage

import android.graphics.Color

import com.tencent.qqmusic.openapisdk.core.player.IVoyageOperaEventCallback
import com.tencent.qqmusic.openapisdk.core.player.VoyageOperationResult

class VoyageMotionEffectWidgetEventCallback : IVoyageOperaEventCallback {

    lateinit var widget: VoyageMotionEffectWidget

    override fun onEvent(event: VoyageOperationResult, data: Any?) {
        when (event) {
            VoyageOperationResult.MaskColorChanged -> {
                (data as? TimeColors)?.also { colors ->
                    val color: Int = Color.parseColor(colors.getFontColor())
                    widget.shader?.setColor(color)
                    widget.resetLyricTexture()
                }
            }
            VoyageOperationResult.LyricChanged -> {
                widget.setShowLyric(VoyageImpl.isColorEnabledFlag())
            }
            VoyageOperationResult.DayModeChange -> {
                widget.contentView?.operaDayMode(VoyageImpl.isDayMode)
            }
            else -> {
            }
        }
    }
}
