/*
 * Turns the current album cover into a set of player colors and publishes them through a LiveData
 * of MagicColor. Skin colors read at construction seed a four-key default; an observer registered
 * forever on the repository's album-cover LiveData rebuilds a ten-key color map on each cover
 * emission. Cover colors are combined with the current player style's vinyl color config and with
 * alpha variants of the skin foreground. reset2 must be called to detach that observer, since
 * observeForever has no lifecycle to end it.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.BitmapAlgorithms
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusic.openapisdk.playerui.magiccolor.ImageViewUtils
import com.tencent.qqmusic.openapisdk.playerui.repository.IPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.utils.Utils
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerInfoViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerMagicColorViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.toJsonSafe
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class Player2DStyleAlbumMagicColorViewModel(
    private val playerInfoViewMode: IPlayerInfoViewModel,
    private val playerRepository: IPlayerRepository
) : MusicBaseViewModel(), IPlayerMagicColorViewModel {
    /**
     * Resolved once when the instance is built, so these fields keep the skin colors of that
     * moment.
     */
    private val backgroundColor =
        SkinCompatResources.getColor(R.color.skin_player_background_color)
    private val foregroundColor =
        SkinCompatResources.getColor(R.color.c1)
    private val highlightColor =
        SkinCompatResources.getColor(R.color.skin_player_highlight_color)
    private val progressBarColor =
        SkinCompatResources.getColor(R.color.skin_player_progressbar_color)
    /**
     * Relies on the four skin color fields above being initialized first, because Kotlin runs
     * property initializers in declaration order; moving this above them would read zeros.
     */
    private val defaultMagicColor =
        MagicColor(
            mapOf(
                "KEY_BACKGROUND_COLOR" to getBackgroundColor(),
                "KEY_HIGHLIGHT_COLOR" to getHighlightColor(),
                "KEY_FOREGROUND_COLOR" to getForegroundColor(),
                "KEY_PROGRESSBAR_COLOR" to getProgressBarColor()
            )
        )
    private val magicColorLiveData = MutableLiveData(defaultMagicColor)

    override val magicColor: LiveData<MagicColor>
        get() {
        return magicColorLiveData
    }

    /**
     * Runs on every album-cover emission and calls setValue, which LiveData allows only on the
     * main thread. A failed Result or a null or non-bitmap drawable keeps the skin defaults:
     * background and fill both start as the skin background, and progress starts as the skin
     * highlight.
     */
    private val playAlbumObserver = Observer<Result<Drawable?>> {
        val drawable = it.getOrNull()

        val colorConfig = playerInfoViewMode.getPlayerStyle().styleConfig?.vinyl?.color
        var backgroundColor = getBackgroundColor()
        var fillColor = getBackgroundColor()
        var progressColor = getHighlightColor()
        // Derive the colors from a downscaled album cover when one is available
        if (drawable is BitmapDrawable) {
            // The cover is scaled to 10 by 10 before a color pair is taken and adjusted; the first
            // color drives both background and progress, the second the fill.
            val scaleBitmap = BitmapAlgorithms.scaleBitmap(ImageViewUtils.toBitmap(drawable), 10, 10)
            val colorPairOri = MagicColorUtil.getColorPairFromBitmap(scaleBitmap)
            val colorPair = MagicColorUtil.adjustColorPair(colorPairOri)
            backgroundColor = colorPair.first
            progressColor = colorPair.first
            fillColor = colorPair.second
        }
        MLog.d(
            TAG,
            "onChanged colorConfig:${toJsonSafe(colorConfig)}"
        )
        val utils = Utils
        // Each final color is parsed from the vinyl config, with a locally derived color as the
        // second argument. colorConfig is null when the style has no styleConfig or vinyl entry.
        // The resolved highlight is also emitted as the progress bar color.
        val finalHighLightColor =
            utils.parseColor(colorConfig?.textHighLightColor, progressColor)
        val finalConstColor =
            utils.parseColor(colorConfig?.textColor, getForegroundColor())
        val finalFillBgColor =
            utils.parseColor(colorConfig?.magicColor, getForegroundColor())

        // Derived from the resolved text color rather than the skin foreground, so a configured
        // textColor also tints the play button background.
        val finalPlayBtnBgColor =
            utils.parseColor(colorConfig?.playBtnBgColor, Util4Common.colorWithAlphaFactor(0.08, finalConstColor))
        val finalPlayBtnIconColor =
            utils.parseColor(colorConfig?.playBtnIconColor, getForegroundColor())

        // Track and buffer colors are never read from the config; they always come from the skin
        // foreground with alpha factors 0.1 and 0.3.
        val finalProgressBarBackgroundColor =
            Util4Common.colorWithAlphaFactor(0.1, getForegroundColor())
        val finalProgressBarBufferColor =
            Util4Common.colorWithAlphaFactor(0.3, getForegroundColor())

        // 发射魔法色变化通知
        magicColorLiveData.setValue(
            APKMagicColor(
                mapOf(
                    "KEY_BACKGROUND_COLOR" to backgroundColor,
                    "KEY_BACKGROUND_COLOR2" to fillColor,
                    "KEY_HIGHLIGHT_COLOR" to finalHighLightColor,
                    "KEY_FOREGROUND_COLOR" to finalConstColor,
                    "KEY_PROGRESSBAR_COLOR" to finalHighLightColor,
                    "KEY_PROGRESSBAR_BG_COLOR" to finalProgressBarBackgroundColor,
                    "KEY_PROGRESSBAR_BUFFER_COLOR" to finalProgressBarBufferColor,
                    "KEY_FILL_BACKGROUND" to finalFillBgColor,
                    "KEY_PLAY_BTN_BG_COLOR" to finalPlayBtnBgColor,
                    "KEY_PLAY_BTN_ICON_COLOR" to finalPlayBtnIconColor
                )
            )
        )
        MLog.i(TAG, "new magicColor ${magicColorLiveData.value}")
    }

    init {
        // playAlbumObserver must be declared above this block, or a null observer would be passed.
        // If the cover LiveData already holds a value, that value is delivered to the observer
        // right away and replaces the default map.
        playerRepository.getAlbumCover().observeForever(playAlbumObserver)
    }

    override fun getBackgroundColor(): Int {
        return backgroundColor
    }

    override fun getForegroundColor(): Int {
        return foregroundColor
    }

    override fun getHighlightColor(): Int {
        return highlightColor
    }

    override fun getProgressBarColor(): Int {
        return progressBarColor
    }

    override fun reset2() {
        super.reset2()
        // Without this removal, the repository's LiveData keeps this view model reachable and
        // keeps pushing covers into it.
        playerRepository.getAlbumCover().removeObserver(playAlbumObserver)
    }

    companion object {
        private const val TAG = "Player2DStyleAlbumMagicColorViewModel"
    }
}
